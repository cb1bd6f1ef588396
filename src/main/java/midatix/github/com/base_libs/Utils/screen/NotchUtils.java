package midatix.github.com.base_libs.Utils.screen;

import android.app.Activity;
import android.os.Build;

public class NotchUtils {

    /**
     * True when the screen has a cutout (a notch) at its edge, so content there needs moving down.
     */
    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        return activity.getWindowManager().getDefaultDisplay().getCutout() != null;
    }
}
