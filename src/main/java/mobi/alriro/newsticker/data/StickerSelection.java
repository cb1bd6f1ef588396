package mobi.alriro.newsticker.data;

import java.util.List;
import java.util.Map;

import midatix.github.com.base_libs.sticker.StickerRes;

/**
 * The stickers the picker hands to the screen that places them: the names in the order picked,
 * and each name's sticker.
 */
public class StickerSelection {
    public static List<String> stickerNames;
    public static Map<String, StickerRes> stickerItems;
}
