package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import mobi.alriro.quicksquarenew.R;

public class ShareToMail {

    // The message/rfc822 type limits the chooser to mail apps; the picture is the attachment.
    public static void shareImageFromUri(Activity activity, Uri uri) {
        Intent intent = ShareToApp.imageIntent(activity, uri).setType("message/rfc822")
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_mail)));
    }
}
