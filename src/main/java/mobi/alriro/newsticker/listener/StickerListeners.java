package mobi.alriro.newsticker.listener;

/**
 * What the pack pages of StickerForNew tell it.
 */
public class StickerListeners {
    public interface OnItemClickListener {
        // A sticker was tapped in or out of the selection.
        void OnClick();
    }

    public interface AdClickListener {
        // The user pays for the product named instead of watching ads.
        void ClickByAd(String icon);
    }

    public interface OpenPickListener {
        void onClick();
    }
}
