/*
 * Stand-in for Facebook Audience Network's AdError: why an ad did not load.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
