package midatix.github.com.base_libs.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class StatusBarUtils {

    /**
     * The status bar's height in pixels, or 0 when the system gives none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Makes the status bar transparent. With layoutUnder the content is drawn under it; with
     * darkIcons its icons are dark, for a light screen.
     */
    public static void setTransparentStatusBar(Activity activity, boolean layoutUnder, boolean darkIcons) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (layoutUnder) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
