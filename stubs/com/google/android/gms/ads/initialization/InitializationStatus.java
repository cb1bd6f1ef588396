/* Stand-in for Google Mobile Ads' InitializationStatus: the stand-in SDK has no adapters. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
