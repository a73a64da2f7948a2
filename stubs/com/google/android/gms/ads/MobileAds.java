// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads): the ad service is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context) {
        Log.d("MobileAds", "initialize (stand-in)");
    }
}
