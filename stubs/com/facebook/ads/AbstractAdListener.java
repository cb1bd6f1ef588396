/*
 * Stand-in for Facebook Audience Network's AbstractAdListener: an AdListener that ignores every
 * callback it is not given.
 */
package com.facebook.ads;

public abstract class AbstractAdListener implements AdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
