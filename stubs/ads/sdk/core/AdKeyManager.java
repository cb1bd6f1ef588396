/*
 * Stand-in for the ad SDK's AdKeyManager (ads.sdk.core). The real one fetches the ad keys of the
 * app's ad id from the SDK's server; this one has no server, so no key data ever arrives.
 */
package ads.sdk.core;

public class AdKeyManager {
    public static boolean adsEnabled = true;
    private static int adId;
    private static String keyData;

    public static String getKeyData() {
        return keyData;
    }

    public static void setAdId(int id) {
        adId = id;
    }

}
