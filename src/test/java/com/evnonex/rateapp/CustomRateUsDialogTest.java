/*
 * Tests CustomRateUsDialog as a fragment on a plain AppCompatActivity. The star count sets the
 * title, subtitle and button text. Rate Now's target depends on the rating, an installed mail
 * package and the "rateus_panel" preference. The sheet is restored under its fragment tag when the
 * activity is recreated. show idles the main looper so the fragment's view exists before the
 * rating is set.
 */
package com.evnonex.rateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CustomRateUsDialogTest {

    /**
     * Each test sets this before calling show.
     */
    private AppCompatActivity activity;

    private CustomRateUsDialog show(float stars) {
        CustomRateUsDialog dialog = new CustomRateUsDialog(activity);
        dialog.show(activity.getSupportFragmentManager(), "rate");
        // The fragment transaction is committed asynchronously; idling runs it so getView() is not
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        ((RatingBar) dialog.getView().findViewById(R.id.ratingBar)).setRating(stars);
        return dialog;
    }

    private String text(CustomRateUsDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void starsChangeTheTextsAndRateNowFollowsTheRating() {
        activity = Robolectric.setupActivity(AppCompatActivity.class);

        CustomRateUsDialog low = show(2);
        // Two stars show a low-rating title with a plain Rate Now button.
        assertEquals("Oh No!", text(low, R.id.title));
        assertEquals("Rate Now", text(low, R.id.rateNowBtn));
        ((RatingBar) low.getView().findViewById(R.id.ratingBar)).setRating(5);
        // Changing the rating on the open sheet switches the texts at once.
        assertEquals("We loved to hear from you!", text(low, R.id.title));
        assertEquals("Thanks for your valuable feedback.", text(low, R.id.subtitle));
        assertEquals("Rate On Google Play", text(low, R.id.rateNowBtn));

        // fewer than four stars, no Gmail: a chooser for the feedback e-mail
        ((RatingBar) low.getView().findViewById(R.id.ratingBar)).setRating(2);
        ((Button) low.getView().findViewById(R.id.rateNowBtn)).performClick();
        // With no mail package installed, the feedback mail goes through a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The click also records feedback as given in the default shared preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("feedback_given", false));

        // with Gmail installed the e-mail goes to it directly
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        // Installing a PackageInfo with that name through the shadow package manager makes the app
        // see that mail app.
        shadowOf(activity.getPackageManager()).installPackage(gmail);
        ((Button) show(1).getView().findViewById(R.id.rateNowBtn)).performClick();
        // The mail intent is then addressed to that package instead of a chooser.
        assertEquals("com.google.android.gm", shadowOf(activity).getNextStartedActivity().getPackage());

        // five stars with the store panel: the store page
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("rateus_panel", "0").commit();
        ((Button) show(5).getView().findViewById(R.id.rateNowBtn)).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Five stars with "rateus_panel" set to "0" open the store page for the app's package.
        assertEquals("market://details?id=com.brarovan.android", store.getDataString());

        // three and a half stars are labelled for the store, and go there
        CustomRateUsDialog half = show(3.5f);
        // The preference set above still holds here; 3.5 stars already get the store label and
        // target.
        assertEquals("Rate On Google Play", text(half, R.id.rateNowBtn));
        ((Button) half.getView().findViewById(R.id.rateNowBtn)).performClick();
        assertEquals("market://details?id=com.brarovan.android", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSheetComesBackWhenTheActivityIsRecreated() {
        // The controller is kept so that the same activity can be recreated.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        show(2);
        // Recreation destroys the activity and builds a new one, whose fragment manager restores
        // the sheet under the "rate" tag.
        activity = controller.recreate().get();
        // Lets the restored fragment create its view.
        shadowOf(Looper.getMainLooper()).idle();
        CustomRateUsDialog sheet = (CustomRateUsDialog) activity.getSupportFragmentManager().findFragmentByTag("rate");
        ((RatingBar) sheet.getView().findViewById(R.id.ratingBar)).setRating(1);
        ((Button) sheet.getView().findViewById(R.id.rateNowBtn)).performClick();
        // A one-star click on the restored sheet still starts the feedback chooser, so its
        // listeners are attached again after restore.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
