// Stand-in for Firebase's FirebaseApp: holds the application context the other Firebase stand-ins use.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FirebaseApp initializeApp(Context context) {
        // Each call replaces the held instance; the real initializeApp(Context) keeps an existing
        // default app.
        instance = new FirebaseApp(context);
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized; call FirebaseApp.initializeApp(Context) first");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
