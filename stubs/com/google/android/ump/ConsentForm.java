// Stand-in for UMP's ConsentForm: only the listener the app passes to loadAndShowConsentFormIfRequired.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
