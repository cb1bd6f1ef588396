/*
 * Stand-in for Google Mobile Ads' MobileAds. The real one starts the ad SDK and its mediation
 * adapters; this one has none to start and reports itself initialised.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static InitializationStatus status;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (status == null) {
            status = new InitializationStatus();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(status);
            }
        });
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
