/*
 * Stand-in for the ad SDK's AdKeyManager (ads.sdk.core). The real one fetches the ad keys of the
 * app's ad id from the SDK's server; this one has no server, so no key data ever arrives.
 */
package ads.sdk.core;

public class AdKeyManager {
    public static boolean adsEnabled = true;
    private static int adId;
    private static String keyData;
    private static final AdKeyManager instance = new AdKeyManager();

    public static AdKeyManager getInstance() {
        return instance;
    }

    /**
     * The key of the named ad place, taken from the key data; none here, as no key data arrives.
     */
    public String getAdKey(String name) {
        return null;
    }

    public static String getKeyData() {
        return keyData;
    }

    public static void setAdId(int id) {
        adId = id;
    }

}
