package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.net.Uri;

import mobi.alriro.quicksquarenew.share.OtherAppPackages;

public class ShareToFacebook {

    // Facebook takes no text with a shared picture.
    public static void shareImageFromUri(Activity activity, Uri uri) {
        ShareToApp.shareImageFromUri(activity, OtherAppPackages.facebookPackage, "sharefb", "", uri);
    }
}
