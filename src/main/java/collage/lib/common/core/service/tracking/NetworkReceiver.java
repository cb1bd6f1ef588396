/*
 * Recomputes DownloadManager's three connection flags from the active network whenever a
 * connectivity broadcast arrives. The shared instance is the one to register; code such as the
 * shop reads these flags to decide whether to go online.
 */
package collage.lib.common.core.service.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import midatix.github.com.base_libs.download.DownloadManager;

/**
 * Keeps DownloadManager's connection flags up to date on each connectivity change.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final NetworkReceiver instance = new NetworkReceiver();

    public static NetworkReceiver getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, info is null and all three flags become false. The && keeps
        // info.getType from running then. A network has one type, so at most one of wifi and
        // mobile is true.
        boolean connected = info != null && info.isConnected();
        DownloadManager.networkConnected = connected;
        DownloadManager.wifiConnected = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        DownloadManager.mobileConnected = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
