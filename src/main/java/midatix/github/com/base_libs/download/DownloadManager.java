package midatix.github.com.base_libs.download;

public class DownloadManager {
    // Set by NetworkReceiver on each connectivity change.
    public static boolean networkConnected;
    public static boolean wifiConnected;
    public static boolean mobileConnected;
}
