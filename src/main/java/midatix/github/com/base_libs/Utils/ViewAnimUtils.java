/*
 * Plays 250 ms animations on a view: two slides between its place and one of its own heights
 * below, and a fade from opaque to clear. Each builds its Animation and passes it to start, which
 * sets the length and runs it.
 */
package midatix.github.com.base_libs.Utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Short show and hide animations; the caller sets the view's visibility itself.
 */
public class ViewAnimUtils {
    private static final int DURATION = 250;

    // Rises from below its own height.
    public static void slideIn(View view) {
        start(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
    }

    /**
     * With no fill-after set, the view is drawn back in its place when this ends.
     */
    public static void slideOut(View view) {
        start(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1));
    }

    public static void fadeOut(View view) {
        start(view, new AlphaAnimation(1, 0));
    }

    private static void start(View view, Animation animation) {
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
