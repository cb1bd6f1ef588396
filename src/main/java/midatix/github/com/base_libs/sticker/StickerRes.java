package midatix.github.com.base_libs.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.lib.bitmap.BitmapUtil;

/**
 * A sticker of the picker. Its name is its picture: an asset path ("sticker/emoji/1.png") or a
 * file path; a drawn sticker (the date sticker) brings its bitmap.
 */
public class StickerRes {
    private final String name;
    private final Bitmap bitmap;

    public StickerRes(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    // Null unless drawn.
    public Bitmap getBitmap() {
        return bitmap;
    }

    // The picture's address for Glide.
    public String getPath() {
        return name.startsWith("/") ? name : "file:///android_asset/" + name;
    }

    // A new sticker of this picture, to place on another.
    public Sticker getSticker() {
        return new Sticker(bitmap != null ? bitmap : name.startsWith("/") ? BitmapFactory.decodeFile(name)
                : BitmapUtil.getImageFromAssetsFile(AppUtils.applicationContext.getResources(), name));
    }
}
