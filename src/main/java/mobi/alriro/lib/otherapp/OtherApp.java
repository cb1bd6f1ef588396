package mobi.alriro.lib.otherapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Other apps on the device: whether one is installed, and opening it or its store page.
 */
public class OtherApp {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens activityName of the app when it is installed, else the app's store page.
     */
    public static void openIntentOrInMarket(Context context, String packageName, String activityName) {
        if (isInstalled(context, packageName)) {
            context.startActivity(new Intent().setClassName(packageName, activityName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            openMarket(context, packageName);
        }
    }

    /**
     * The app's page in the store app, or on the store's web site when no store app is there.
     */
    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
