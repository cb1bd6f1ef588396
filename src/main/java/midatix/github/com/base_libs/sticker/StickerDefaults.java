package midatix.github.com.base_libs.sticker;

public class StickerDefaults {
    // Columns of the sticker grid; the application sets 2 on high-memory devices.
    public static int gridColumns = 4;
}
