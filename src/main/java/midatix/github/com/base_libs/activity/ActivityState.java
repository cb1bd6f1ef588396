package midatix.github.com.base_libs.activity;

import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * Flags that the pack sheet, the shop and the sort screen leave for the sticker picker, read when
 * it resumes.
 */
public class ActivityState {
    // The picker refreshes its tabs; bannersChanged: it reloads the pack list first.
    public static boolean needRefresh;
    public static boolean bannersChanged;
    // A pack was chosen in its sheet; for a sticker pack downloadSuccess is set too and the picker
    // jumps to downloadedBanner.
    public static boolean purchaseFlag;
    public static boolean downloadSuccess;
    public static NewBannerBean downloadedBanner;
    // Pro was bought from a pack sheet.
    public static boolean paySuccess;
    // The picker sent the user to a pack sheet; back with paySuccess it shows the pack pages.
    public static boolean returnFromShop;
    // The pack pages refreshed after needRefresh.
    public static boolean dataUpdated;
    // Never set: a failed download leaves the sheet open, so the picker has nothing to close for.
    public static boolean downloadFailed;
}
