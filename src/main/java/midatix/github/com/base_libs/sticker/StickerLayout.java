package midatix.github.com.base_libs.sticker;

/**
 * Bounds of a placed sticker's width in pixels; the application scales them from the density.
 */
public class StickerLayout {
    public static float minWidth = 50;
    public static float maxWidth = 480;
}
