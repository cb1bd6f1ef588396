/*
 * Holds app-wide constants and two device checks. The constants are the preference file and key
 * names for the hashtag option, the analytics event tags used in click logging, and ad unit IDs,
 * some of which are non-final and so can be reassigned at runtime. getImageQuality and isMinScreen
 * read the device through the application context stored in FotoCollageApplication, so that
 * context must be set before either is called.
 */
package mobi.alriro.quicksquarenew.activity;

import android.app.ActivityManager;
import android.content.Context;

import midatix.github.com.base_libs.Utils.screen.ScreenUtils;
import mobi.alriro.common.application.FotoCollageApplication;

public class SysConfig {
    public static final String SYSCONFIG_TAG="sysconfig";
    public static final String HASHTAG_TAG="hashtag";
    public static final String HOME_TAG="Home";
    public static final String FILTER_TAG="Filter";
    public static final String SQUARE_TAG="Square";
    public static final String BG_TAG="background";
    public static final String CLICK_EVENT_TAG="Click event";

    public static final String admob_square="YOUR_ADMOB_SQUARE_UNIT_ID";
    public static final String admob_collage="YOUR_ADMOB_COLLAGE_UNIT_ID";
    public static final String FACEBOOK_INTERSTITIAL="YOUR_FACEBOOK_INTERSTITIAL_ID";

    public static final String admob_gallery="YOUR_ADMOB_GALLERY_UNIT_ID";
    public static String facebook_nativead_chart_id="YOUR_FACEBOOK_NATIVE_CHART_ID";
    public static String facebook_banner_chart_id="YOUR_FACEBOOK_BANNER_CHART_ID";

    public static String facebook_banner_collage_id="YOUR_FACEBOOK_BANNER_COLLAGE_ID";

    public static String facebook_banner_gallery_id="YOUR_FACEBOOK_BANNER_GALLERY_ID";


    public static String facebook_nativead_home_id="YOUR_FACEBOOK_NATIVE_HOME_ID";


    // Max image side derived from the app's memory class, capped at 1400
    public static int getImageQuality(){
        ActivityManager manager = (ActivityManager) FotoCollageApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryHeap = manager.getMemoryClass();
        // Worked example: for a memory class of 64, 64×0.068/4×1,000,000 = 1,088,000, whose square
        // root truncates to 1043. A class of 128 gives about 1475, which is cut to 1400. Classes
        // of 116 and up reach the cap.
        double maxImageSize= Math.sqrt(memoryHeap*0.068f/4*1000000);
        if(maxImageSize>1400){
            maxImageSize=1400;
        }
        return (int)maxImageSize;
    }

    public static boolean isMinScreen(){
        int screenWidth= ScreenUtils.getScreenWidth(FotoCollageApplication.appContext);
        // The check is inclusive: a width of 480 px counts as small, 481 px does not.
        if (screenWidth<=480){
            return true;
        }else{
            return false;
        }
    }

}
