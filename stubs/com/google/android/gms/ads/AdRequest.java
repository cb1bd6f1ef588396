/*
 * Stand-in for Google Mobile Ads' AdRequest: what an ad view asks for. It carries nothing here.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
