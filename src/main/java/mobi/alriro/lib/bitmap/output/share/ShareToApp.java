package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import collage.lib.common.core.service.tracking.AnalyticsHelper;
import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.quicksquarenew.R;

public class ShareToApp {

    /**
     * Sends the picture to the app packageName, with tag as its text when there is one; a toast
     * tells when that app is missing. event names the share in the analytics.
     */
    public static void shareImageFromUri(Activity activity, String packageName, String event, String tag, Uri uri) {
        AnalyticsHelper.logEvent("Share", event, packageName);
        if (!OtherApp.isInstalled(activity, packageName)) {
            Toast.makeText(activity, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = imageIntent(activity, uri).setPackage(packageName);
        if (tag != null && tag.length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, tag);
        }
        activity.startActivity(intent);
    }

    /**
     * A send intent for the picture. A file goes out as a FileProvider uri the target may read.
     */
    static Intent imageIntent(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName(), new File(uri.getPath()));
        }
        return new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
