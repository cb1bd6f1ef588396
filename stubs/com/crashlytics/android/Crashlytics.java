/*
 * Stand-in for Crashlytics, the Fabric kit that uploads crash reports; this one uploads nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
