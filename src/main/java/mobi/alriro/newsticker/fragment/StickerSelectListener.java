package mobi.alriro.newsticker.fragment;

/**
 * The sticker picker (StickerActivity) as its tabs and pages see it.
 */
public interface StickerSelectListener {
    // The selection changed: the count badge follows it.
    void showSize();

    void showCover();

    // Buys the product named, the one that lifts the packs' ad locks.
    void payforad(String name);

    void finish();
}
