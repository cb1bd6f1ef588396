package mobi.alriro.lib.bitmap.output.share;

import android.content.Context;

import midatix.github.com.base_libs.Utils.PreferenceUtils;
import mobi.alriro.quicksquarenew.activity.SysConfig;

public class ShareTag {

    /**
     * The tag sent with a shared picture while the settings' hashtag switch is on ("y" under
     * sysconfig/hashtag, or never set); none when it is off.
     */
    public static String getDefaultTag(Context context) {
        String hashtag = PreferenceUtils.getString(context, SysConfig.SYSCONFIG_TAG, SysConfig.HASHTAG_TAG);
        return hashtag == null || "y".equals(hashtag) ? "#InSquare" : "";
    }
}
