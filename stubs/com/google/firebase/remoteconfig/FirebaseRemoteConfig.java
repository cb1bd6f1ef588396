/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig. The sticker picker only declares a
 * field of this type; nothing fetches remote values.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
}
