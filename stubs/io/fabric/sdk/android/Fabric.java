/*
 * Stand-in for Fabric, which starts its kits (Crashlytics) and reports to Fabric's servers. No
 * server is reachable here, so starting the kits does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
