/*
 * Keeps its count with PreferenceUtils, so the limit holds across launches, while limit itself
 * lives only in memory: a setLimit call made before active decides how many showings are left.
 */
package mobi.alriro.lib.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import midatix.github.com.base_libs.Utils.PreferenceUtils;
import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.quicksquarenew.R;

/**
 * The rate prompt. It shows at most limit times in all (counted in "rate"/"shown"): Rate opens
 * the app's store page, Feedback hands over to the caller's Feedback.
 */
public class RateAgent {
    /**
     * Shared by every caller in the process; 1 unless setLimit changed it.
     */
    private static int limit = 1;

    public static void setLimit(int times) {
        limit = times;
    }

    public static void active(final Activity activity, final Feedback feedback) {
        // Example with limit 2: a stored 0 shows the dialog and stores 1, a stored 1 shows it and
        // stores 2, and a stored 2 returns at once. The count grows before the dialog shows, so
        // Later or a dismissal also uses up a showing.
        int shown = (int) PreferenceUtils.get(activity, "rate", "shown", 0);
        if (shown >= limit) {
            return;
        }
        PreferenceUtils.put(activity, "rate", "shown", shown + 1);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OtherApp.openMarket(activity, activity.getPackageName());
                    }
                })
                .setNeutralButton(R.string.rate_feedback, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        feedback.startFeedback();
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
