/*
 * Stand-in for the ad SDK's interstitial listener (ads.sdk.core).
 */
package ads.sdk.core.listener;

public interface InsertAdListener {
    void onLoadFailed(int code);

    void onLoadError(String message);

    void onLoaded();

    void onClosedAfterLoad();

    void onShowSuccess();
}
