/*
 * Stand-in for Facebook Audience Network's NativeAd. The real one fetches an ad from Facebook's
 * servers; this one delivers a plain placeholder ad half a second after loadAd, or, when a test
 * sets error, that error; once destroyed it delivers nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Getters return fixed text and sizes whatever was loaded, and onLoggingImpression is never
 * called; in the real SDK these values come from the fetched ad, which also reports its
 * impressions.
 */
public class NativeAd implements Ad {
    public static AdError error;

    private AdListener listener;
    private List<View> clickableViews;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdError answer = error;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (answer != null) {
                    listener.onError(NativeAd.this, answer);
                } else {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        }, 500);
    }

    public void destroy() {
        listener = null;
    }

    public String getAdTitle() {
        return "Sample ad";
    }

    public String getAdBody() {
        return "A placeholder ad.";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(64, 64);
    }

    public Image getAdCoverImage() {
        return new Image(1200, 628);
    }

    /**
     * Ignores the image and fills the view with light grey, where the real method downloads the
     * image from its address.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.LTGRAY));
    }

    public void registerViewForInteraction(View adView, List<View> views) {
        clickableViews = views;
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }

    public void unregisterView() {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(null);
            }
            clickableViews = null;
        }
    }

    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
