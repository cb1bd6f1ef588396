package midatix.github.com.base_libs.sticker;

import android.graphics.Bitmap;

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
}
