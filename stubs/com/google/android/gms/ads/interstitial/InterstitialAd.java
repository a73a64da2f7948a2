// Stand-in for Google Mobile Ads' InterstitialAd: no ad service here. A load answers after a short
// delay on the main looper (the app retries failed loads at once, so an instant answer would loop);
// show() reports shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    /** Delay before a load answers, in milliseconds. */
    private static final long LOAD_DELAY = 500;
    /** Set only by tests: loads then fail with "No fill". */
    public static boolean failLoads = false;

    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (failLoads) {
                    callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                } else {
                    callback.onAdLoaded(new InterstitialAd());
                }
            }
        }, LOAD_DELAY);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        Log.d("InterstitialAd", "show (stand-in) on " + activity);
        // Reports shown and dismissed at once, on every call; the SDK reports them later, and
        // shows each ad only once.
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
