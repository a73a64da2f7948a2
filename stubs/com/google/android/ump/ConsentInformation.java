// Stand-in for UMP's ConsentInformation: the update answers on the main looper and succeeds (it fails
// only when a test sets failUpdates); once updated, ads may be requested, also on later launches.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    /** Set only by tests: updates then fail. */
    public static boolean failUpdates = false;

    private static final int UNKNOWN = 0;
    private static final int NOT_REQUIRED = 1;

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener success,
                                         final OnConsentInfoUpdateFailureListener failure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failUpdates) {
                    failure.onConsentInfoUpdateFailure(new FormError(2, "Error making request."));
                } else {
                    prefs.edit().putBoolean("updated", true).apply();
                    success.onConsentInfoUpdateSuccess();
                }
            }
        });
    }

    public boolean canRequestAds() {
        return prefs.getBoolean("updated", false);
    }

    public int getConsentStatus() {
        // Never REQUIRED or OBTAINED, unlike the SDK; 0 and 1 match its UNKNOWN and NOT_REQUIRED.
        return canRequestAds() ? NOT_REQUIRED : UNKNOWN;
    }
}
