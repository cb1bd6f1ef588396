package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import mobi.alriro.quicksquarenew.R;

public class ShareToNoTagApp {

    // Any app that takes a picture, chosen by the user; no text goes with it.
    public static void shareImageFromUri(Activity activity, Uri uri) {
        activity.startActivity(Intent.createChooser(ShareToApp.imageIntent(activity, uri),
                activity.getString(R.string.share_more)));
    }
}
