/*
 * Shows a bottom-sheet rating prompt whose animation, texts and button label follow the star value
 * the user picks, and routes the user by that value when the button is pressed. Ratings above
 * three go either to the in-app review flow or to the store page, chosen by the rateus_panel
 * preference. Three or fewer open an email draft to the feedback address. The routes mark the
 * feedback_given preference true, the review flow only once its request succeeds. The context and
 * ReviewManager must be set before onCreateView, which the constructor or onAttach provides.
 */
package com.evnonex.rateapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class CustomRateUsDialog extends BottomSheetDialogFragment {

    AppCompatButton ratenow_btn;
    AppCompatRatingBar ratingBar;
    LottieAnimationView ratingBarImg;
    ReviewManager reviewManager;
    /**
     * Last rating chosen; it stays 0 until the bar changes, so a press with no rating takes the
     * email path.
     */
    private float userRate = 0;
    TextView subtitle,title;

    Context context;
    private SharedPreferences preferences;
    /**
     * Package name of the mail app targeted first; the package manager is asked whether it is
     * installed before the intent is aimed at it.
     */
    public final String EMAIL="com.google.android.gm";
    private String MAIL_TO="feedback@app.example";

    public CustomRateUsDialog(Context context) {
        this.context = context;
        reviewManager= ReviewManagerFactory.create(context);
    }

    /** Used when the system recreates the sheet, for example on rotation; onAttach sets the context. */
    public CustomRateUsDialog() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so a sheet rebuilt through the no-argument
        // constructor still has a context and a ReviewManager when preferences and the review flow
        // need them.
        this.context = context;
        reviewManager = ReviewManagerFactory.create(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_rate_us_dialog, container, false);
        preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        ratingBarImg = view.findViewById(R.id.ratingImg);
        ratingBar = view.findViewById(R.id.ratingBar);
        ratenow_btn = view.findViewById(R.id.rateNowBtn);
        subtitle = view.findViewById(R.id.subtitle);
        title = view.findViewById(R.id.title);
        // The button starts in the unselected style and switches to the active background on the
        // first rating change.
        ratenow_btn.setBackgroundResource(R.drawable.round_un_select);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The branches are upper bounds checked in order, so each half step lands in the
                // next band: 2.5 picks emoji3 and the "Oh No!" text, while 3.5 picks emoji4 and
                // the store label.
                if (rating <= 1) {
                    ratingBarImg.setAnimation(R.raw.emoji1);
                    ratingBarImg.loop(true);
                    ratingBarImg.animate();
                    ratenow_btn.setBackgroundResource(R.drawable.round_back_blue_10);
                    subtitle.setText("We're sorry to hear you,Please share your thoughts and suggestions with us.");
                    title.setText("Oh No!");
                    ratenow_btn.setText("Rate Now");
                } else if (rating <= 2) {
                    ratingBarImg.setAnimation(R.raw.emoji2);
                    ratingBarImg.loop(true);
                    ratingBarImg.animate();
                    ratenow_btn.setBackgroundResource(R.drawable.round_back_blue_10);
                    title.setText("Oh No!");
                    subtitle.setText("We're sorry to hear you,Please share your thoughts and suggestions with us.");
                    ratenow_btn.setText("Rate Now");
                } else if (rating <= 3) {
                    ratingBarImg.setAnimation(R.raw.emoji3);
                    ratingBarImg.loop(true);
                    ratingBarImg.animate();
                    ratenow_btn.setBackgroundResource(R.drawable.round_back_blue_10);
                    title.setText("Oh No!");
                    subtitle.setText("We're sorry to hear you,Please share your thoughts and suggestions with us.");
                    ratenow_btn.setText("Rate Now");
                }
                else if (rating <= 4) {
                    ratingBarImg.setAnimation(R.raw.emoji4);
                    ratingBarImg.loop(true);
                    ratingBarImg.animate();
                    ratenow_btn.setBackgroundResource(R.drawable.round_back_blue_10);
                    title.setText("Your feedback matters!");
                    subtitle.setText("please let us know how we can improve.");
                    ratenow_btn.setText("Rate On Google Play");
                }
                else if (rating <= 5) {
                    ratenow_btn.setBackgroundResource(R.drawable.round_back_blue_10);
                    ratingBarImg.setAnimation(R.raw.emoji5);
                    ratingBarImg.loop(true);
                    ratingBarImg.animate();
                    title.setText("We loved to hear from you!");
                    subtitle.setText("Thanks for your valuable feedback.");
                    ratenow_btn.setText("Rate On Google Play");

                }
                // Playback of the animation just set starts here through animateImage, and the
                // value is kept for the button handler.
                animateImage(ratingBarImg);
                userRate = rating;
            }
        });
        ratenow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to "1" when the key was never written, so the in-app review flow is the
                // route taken unless another value was stored.
                String whichPanelNow = preferences.getString("rateus_panel", "1");
                //rate us dialogue box showing depending on last panel
                // Above three stars, as the labels show, half-stars such as 3.5 included.
                if (userRate > 3) {
                    if (whichPanelNow.equals("1")) {
                        // The request is asynchronous and the sheet is dismissed right after it is
                        // issued. Only a successful request sets feedback_given and launches the
                        // review UI, with the hosting context passed as its Activity.
                        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                        request.addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                Log.e("TAG", "Task is successful");
                                updateFeedBackGivenPreference(context,true);
                                ReviewInfo reviewInfo = task.getResult();

                                Task<Void> flow = reviewManager.launchReviewFlow((Activity) context, reviewInfo);
                                flow.addOnCompleteListener(flowTask -> {
                                });
                            }
                        });
                        dismiss();
                    } else {
                        updateFeedBackGivenPreference(context, true);
                        try {
                            // Tries the store app's market URI first and falls back to the web
                            // page when no activity handles it; this branch leaves the sheet open.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brarovan.android")));

                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.brarovan.android")));
                        }
                    }
                } else {
                    Intent emailIntent = null;
                    try {
                        // The preference is written before the package lookup, so it is set
                        // whether the targeted mail app or the chooser ends up being used.
                        updateFeedBackGivenPreference(context,true);
                        // Throws NameNotFoundException when the targeted mail package is not
                        // installed, which sends control to the chooser fallback.
                        context.getPackageManager().getApplicationInfo(EMAIL, PackageManager.GET_ACTIVITIES);
                        emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/email");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Collage Plus - Feedback");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                        emailIntent.setPackage(EMAIL);
                        context.startActivity(emailIntent);
                    } catch (PackageManager.NameNotFoundException e) {

                        emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("text/email");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Collage Plus - Feedback");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Dear ...,");
                        // With no fixed package, the chooser lets the user pick any app that
                        // accepts the send intent.
                        context.startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
                    }
                    dismiss();
                }
            }
        });
        return view;
    }

    private void animateImage(LottieAnimationView ratingImg) {
        ratingImg.loop(true);
        ratingImg.playAnimation();
    }

    /**
     * Reads rateus_link from default preferences, false when unset; nothing in this class writes
     * it.
     */
    public boolean giveRateusLink(Context context) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("rateus_link", false);
    }

    /**
     * Shared static editor, replaced on every updateFeedBackGivenPreference call.
     */
    public static SharedPreferences.Editor editor;

    /**
     * Static so callers can record the flag without a dialog instance; apply stores it
     * asynchronously.
     */
    public static void updateFeedBackGivenPreference(Context context, boolean given) {
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("feedback_given", given);
        editor.apply();
    }

}
