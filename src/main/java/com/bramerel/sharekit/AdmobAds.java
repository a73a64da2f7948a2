/*
 * Loads native ads for one ad unit through AdLoader and shows each in a LinearLayout inflated from
 * admob_native. Both paths go through loadAd, which keeps the newest loaded ad in nativeAd and
 * ignores calls while the loading flag is set. The container path (refreshAd) shows the ad as soon
 * as it arrives. The dialog path only stores it: a caller polls refreshAd_dialog until it returns
 * true, then passes a layout to displayAdmobAdOnLoad_Dialog.
 */
package com.bramerel.sharekit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Native ads of one ad unit: refreshAd loads one and shows it in the container; for a dialog,
 * refreshAd_dialog loads one ahead and tells whether it is ready, and
 * displayAdmobAdOnLoad_Dialog shows it.
 */
public class AdmobAds {
    private Context context;
    private LinearLayout container;
    private String adUnitId;
    /**
     * Stays null until the first load succeeds, and refreshAd_dialog tests exactly that.
     */
    private NativeAd nativeAd;
    private boolean loading = false;

    public AdmobAds(Context context, LinearLayout container, String adUnitId) {
        this.context = context;
        this.container = container;
        this.adUnitId = adUnitId;
    }

    public AdmobAds(Context context, String adUnitId) {
        // Leaves container null, so with this constructor ads are shown only through
        // displayAdmobAdOnLoad_Dialog.
        this(context, null, adUnitId);
    }

    public void refreshAd() {
        loadAd(true);
    }

    /**
     * True when an ad has loaded; otherwise starts loading one (unless a load is on its way) and
     * returns false.
     */
    public boolean refreshAd_dialog() {
        if (nativeAd != null) {
            return true;
        }
        loadAd(false);
        return false;
    }

    /**
     * Precondition: refreshAd_dialog has returned true, because showAd reads the headline, body
     * and call to action from nativeAd.
     */
    public void displayAdmobAdOnLoad_Dialog(LinearLayout layout) {
        showAd(layout);
    }

    private void loadAd(final boolean showInContainer) {
        if (loading) {
            return;
        }
        loading = true;
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        loading = false;
                        // Releases the ad held before, so only the newest ad is kept.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = ad;
                        if (showInContainer) {
                            showAd(container);
                        }
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void showAd(LinearLayout layout) {
        // Not attached to the layout here; it is added below, once the old children are cleared.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_native, layout, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        // The asset views are registered before setNativeAd so that the SDK ties clicks and
        // impressions to them.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
        // Clearing first means a later show replaces the old ad instead of stacking a second one
        // under it.
        layout.removeAllViews();
        layout.addView(adView);
        layout.setVisibility(View.VISIBLE);
    }
}
