/*
 * Stand-in for com.google.firebase.FirebaseApp (firebase-common, not served here). There is no Firebase
 * project behind this build: initialising does nothing beyond handing back an app object.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp sDefault;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefault == null) {
            sDefault = new FirebaseApp();
        }
        return sDefault;
    }
}
