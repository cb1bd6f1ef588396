/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView. The real one fetches an ad from Google's
 * servers into a WebView; this one shows a plain placeholder ad half a second after loadAd.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressAdView extends FrameLayout {
    private AdListener listener;

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView ad = new TextView(getContext());
                ad.setText("Sample ad");
                removeAllViews();
                addView(ad);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }, 500);
    }
}
