package com.brarovan.android;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application: holds the analytics instance and default preferences that the share kit logs
 * and caches ad revenue with, and the flags that tell whether an ad or the consent step is on
 * screen.
 */
public class MakerApplication extends Application {
    /**
     * Static so they can be reached without a context. They are set in onCreate, which runs before
     * any activity or receiver.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static SharedPreferences sharedPref;
    /**
     * These start false in every new process.
     */
    public static boolean adOverlap = false;
    public static boolean consentOverlap = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
