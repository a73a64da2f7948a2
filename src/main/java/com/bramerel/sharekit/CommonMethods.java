/*
 * Wraps a context with helpers for opening links, checking connectivity, writing default
 * preferences, switching the resource locale and reporting ad revenue to analytics. Ad revenue
 * arrives in micros and is divided by one million. Paid_Ad_Impression logs each impression at
 * once. Daily_Ads_Revenue instead adds each impression to a float kept under the TroasCache
 * preference key, and emits one event and zeroes the total only once it reaches 0.01. Both
 * reporting paths go through firebaseLogEvents, which uses the application's static analytics
 * instance.
 */
package com.bramerel.sharekit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdValue;
import com.brarovan.android.MakerApplication;

import java.util.Locale;

public class CommonMethods {
    /**
     * Preference key for the revenue total not yet reported; only Daily_Ads_Revenue reads and
     * writes it.
     */
    private static final String TROAS_CACHE = "TroasCache";
    private Context context;

    public CommonMethods(Context context) {
        this.context = context;
    }

    /**
     * Open the web link
     */
    public void actionView(String url) {
        // The link opens only when some network reports CONNECTED; otherwise a short toast is
        // shown and no intent is sent. A failure to start the activity, such as no app handling
        // the URL, is caught and printed.
        if (isConnectedToInternet()) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
    }


    /**
     * Method to check internet connection
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo[] = cm.getAllNetworkInfo();
                if (netInfo != null) {
                    // Returns true on the first network in the CONNECTED state; a missing service,
                    // a null array or any thrown exception all fall through to false.
                    for (NetworkInfo ni : netInfo) {
                        if (ni.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }

            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Save string
     */
    public void saveString(String KEY, String VALUE, Context context) {

        // Writes go to the default preferences of the passed context, not the stored one, and
        // apply persists them asynchronously; the two save methods below work the same way.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();

        editor.putString(KEY, VALUE);
        editor.apply();
    }


    /**
     * Save Boolean
     */
    public void saveBoolean(String key, boolean value, Context context) {

        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();

        editor.putBoolean(key, value);
        editor.apply();

    }

    /**
     * Save Integer
     */
    public void saveInt(String key, int value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();

    }

    public void updateLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Only this context's resources are updated, so views inflated from it afterwards use the
        // new language; a bare code such as "fr" gives a locale with no country.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    public void Paid_Ad_Impression(AdValue adValue, String Adunitid) {
        Bundle params = new Bundle();
        double revenue = adValue.getValueMicros() / 1000000d;
        params.putDouble("value", revenue);
        Log.e("TAG", "Paid_Ad_Impression revenue: " + revenue);
        params.putString("currency", adValue.getCurrencyCode());
        params.putString("precision", String.valueOf(adValue.getPrecisionType()));
        params.putString("adunitid", Adunitid);
        params.putString("network", "Admob");
        Log.e("revenue", "Daily_Ads_Revenue paid_ad_impression :" + params);
        firebaseLogEvents("paid_ad_impression", params);
    }

    private void firebaseLogEvents(String key, Bundle params) {
        MakerApplication.mFirebaseAnalytics.logEvent(key, params);
    }

    //Troas
    public void Daily_Ads_Revenue(AdValue adValue) {
        MakerApplication.sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = MakerApplication.sharedPref.edit();
        double currentImpressionRevenue = adValue.getValueMicros() / 1000000d;
        // The pending total starts at 0. Example: impressions of 4000 micros each add 0.004, so
        // the total goes 0.004, 0.008, 0.012; the third crosses 0.01, is reported as 0.012 and
        // resets the key.
        float currentTroasCache = MakerApplication.sharedPref.getFloat(TROAS_CACHE, 0);
        currentTroasCache = (float) (currentTroasCache + currentImpressionRevenue);
        Log.e("revenue", "currentImpressionRevenue :" + currentImpressionRevenue);
        Log.e("revenue", "currentTroasCache :" + currentTroasCache);

        if (currentTroasCache >= 0.01) {
            LogTroasFirebaseAdRevenueEvent(currentTroasCache);
            // Reset value to 0
            editor.putFloat(TROAS_CACHE, 0);
            // commit writes synchronously, so the reset is already stored when it is read back for
            // the log line below.
            editor.commit();
            Log.e("revenue", "currentTroasCache reset:" + MakerApplication.sharedPref.getFloat(TROAS_CACHE, 0));
        } else {
            editor.putFloat(TROAS_CACHE, currentTroasCache);
            editor.commit();
        }
    }

    private void LogTroasFirebaseAdRevenueEvent(float currentTroasCache) {
        Bundle params = new Bundle();
        // The accumulated float is sent with a fixed USD currency, whatever currency the
        // individual impressions reported.
        params.putDouble("value", currentTroasCache);
        params.putString("currency", "USD");
        firebaseLogEvents("Daily_Ads_Revenue", params);
        Log.e("revenue", "LogTroasFirebaseAdRevenueEvent Daily_Ads_Revenue :" + params);

    }
}
