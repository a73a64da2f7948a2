/*
 * Checks CommonMethods under Robolectric. Analytics events are read back from the
 * FirebaseAnalytics log tag and parsed for their value, and started intents and toasts are read
 * from Robolectric's shadows. One test feeds ad revenue in micros and counts the daily events; the
 * other opens a link with and without a connection.
 */
package com.bramerel.sharekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brarovan.android.TestSupport;
import com.google.android.gms.ads.AdValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The share kit's link and connectivity helpers and its ad revenue events. */
@RunWith(RobolectricTestRunner.class)
public class CommonMethodsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the application; the link test makes its own on an Activity, so the intent it
     * starts is recorded on that activity's shadow.
     */
    private final CommonMethods methods = new CommonMethods(app);

    /** The "value" of each analytics event of that name, in order. */
    private static List<Double> events(String name) {
        List<Double> values = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // The value group accepts digits, dots, E and minus, so both 0.0025 and an exponent
            // form such as 1.1E-2 parse; events of other names don't match.
            Matcher m = Pattern.compile("logEvent " + name + " .*value=([0-9.E-]+)").matcher(item.msg);
            if (m.find()) {
                values.add(Double.parseDouble(m.group(1)));
            }
        }
        return values;
    }

    @Test
    public void adRevenueIsSentInBatchesOfOneCent() {
        methods.Paid_Ad_Impression(new AdValue(1, "USD", 2500), "unit");
        assertEquals(0.0025, events("paid_ad_impression").get(0), 1e-9);

        // Micros add up to 4000, 8000, then 11000, so the one expected event comes on the third
        // call with 0.011; the fourth call's 4000 alone stays under one cent, and the count must
        // stay at one.
        for (long micros : new long[]{4000, 4000, 3000}) {
            methods.Daily_Ads_Revenue(new AdValue(1, "USD", micros));
        }
        assertEquals(1, events("Daily_Ads_Revenue").size());
        assertEquals(0.011, events("Daily_Ads_Revenue").get(0), 1e-6);
        methods.Daily_Ads_Revenue(new AdValue(1, "USD", 4000));
        assertEquals(1, events("Daily_Ads_Revenue").size());
    }

    @Test
    public void linksOpenOnlyWhileConnected() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CommonMethods methods = new CommonMethods(activity);
        methods.actionView("https://publisher.example/");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://publisher.example/", link.getDataString());

        TestSupport.offline(activity);
        methods.actionView("https://publisher.example/");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
