// Stand-in for the Facebook SDK's FacebookSdk: its auto-logging needs the maker's app id and client
// token, so here the settings are only logged.
package com.facebook;

import android.util.Log;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
        Log.d("FacebookSdk", "setAutoInitEnabled " + enabled);
    }

    public static void fullyInitialize() {
        Log.d("FacebookSdk", "fullyInitialize");
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.d("FacebookSdk", "setAutoLogAppEventsEnabled " + enabled);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        Log.d("FacebookSdk", "setAdvertiserIDCollectionEnabled " + enabled);
    }
}
