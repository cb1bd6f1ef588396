/*
 * Collects its texts through the setters; showRate then builds the dialog from whatever they hold
 * at that moment. The store page opened is the one for the activity's own package.
 */
package mobi.alriro.lib.rate.pop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import mobi.alriro.lib.otherapp.OtherApp;

/**
 * The rate dialog with the caller's title, message and button texts: OK opens the app's store
 * page, cancel closes it.
 */
public class AppRate {
    private final Activity activity;
    /**
     * Each stays null until its setter runs.
     */
    private String title, message, okText, cancelText;

    public AppRate(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBtOkText(String text) {
        okText = text;
    }

    public void setBtCandelText(String text) {
        cancelText = text;
    }

    /**
     * Each call builds and shows a new dialog, so a setter called later changes only the dialogs
     * shown after it.
     */
    public void showRate() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OtherApp.openMarket(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }
}
