package midatix.github.com.base_libs.activity;

import android.content.Context;

import java.util.List;

import midatix.github.com.base_libs.banner.BannerHelper;
import midatix.github.com.base_libs.item.BaseBannerItem;

/**
 * The brush sticker packs ("brush_sticker" in the pack list) in their saved order.
 */
public class BrushBannerHelper {
    private static List<BaseBannerItem> banners;

    public static List<BaseBannerItem> getBanners(Context context) {
        if (banners == null) {
            reloadBanners(context);
        }
        return banners;
    }

    public static void reloadBanners(Context context) {
        banners = BannerHelper.packs("brush_sticker");
    }
}
