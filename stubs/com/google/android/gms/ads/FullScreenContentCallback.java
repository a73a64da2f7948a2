// Stand-in for Google Mobile Ads' FullScreenContentCallback: what a full-screen ad reports while shown.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdClicked and onAdImpression.
 */
public class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
