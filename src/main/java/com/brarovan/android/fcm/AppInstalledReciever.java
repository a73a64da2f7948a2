/*
 * On a package broadcast, compares the package in the intent's data URI with the one stored under
 * "appPackageNameFromFCM" in the FCM_CROSS_PROMO_PREF preferences. When they match, it logs
 * promo_app_installed with the package as item id and "installed" as item name.
 */
package com.brarovan.android.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brarovan.android.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs to analytics when the app promoted by the last notification (saved as
 * "appPackageNameFromFCM") gets installed.
 */
public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For example, package:com.example.app gives the bare name com.example.app.
        String installed = intent.getData().getSchemeSpecificPart();
        String promoted = context.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE)
                .getString("appPackageNameFromFCM", null);
        Log.d("AppInstalledReciever", "installed: " + installed + " promoted: " + promoted);
        // installed is on the left, so a null promoted value gives false and no event.
        if (installed.equals(promoted)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, installed);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "installed");
            FirebaseAnalytics.getInstance(context).logEvent("promo_app_installed", bundle);
        }
    }
}
