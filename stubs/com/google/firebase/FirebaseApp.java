/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase). The real one reads the project's
 * google-services settings and starts the Firebase services; this one only keeps its instance.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
