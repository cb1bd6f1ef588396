package midatix.github.com.base_libs.sticker;

// The sticker picker's tabs besides the pack pages.
public enum StickerTabType {
    HISTORY, ONLINE
}
