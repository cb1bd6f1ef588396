package mobi.alriro.lib.sysutillib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

public class SysInfoUtil {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the system WebView can't be started, as while it is being updated or when it is
     * missing: ad views draw in a WebView.
     */
    public static boolean isWebViewMayNotOpen(Context context) {
        try {
            CookieManager.getInstance();
            return false;
        } catch (Throwable t) {
            return true;
        }
    }
}
