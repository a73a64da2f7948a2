/*
 * Runs the launch screen. It gathers ad consent, then drives a one-time sequence: native ads, a
 * first-run terms dialog, an interstitial with a fallback countdown, and a one-time language
 * picker, all before the user taps start. onCreate reads the display size, starts a Retrofit
 * version fetch, handles promotion extras from a notification intent and requests consent;
 * whichever consent path resolves first calls loadAdsWithTimer, and two AtomicBooleans make the
 * ads SDK start once and the flow run once. The interstitial callbacks, the CountDownTimer and the
 * offline path all converge on setLanguageOnAdClosed, sharing loadingdialog, countdownStart and
 * flags in the default SharedPreferences. The start button requests media permission by API level
 * and opens SecondActivity once it is granted, while back opens an exit dialog that can embed a
 * preloaded ad.
 */
package com.brarovan.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.brarovan.android.adapters.LanguageAdapter;
import com.brarovan.android.adapters.ListPopupWindowAdapter;
import com.brarovan.android.api.RetroClient;
import com.brarovan.android.api.VersionList;
import com.brarovan.android.fcm.AppInstalledReciever;
import com.brarovan.android.listener.RecyclerItemClickListener;
import com.bramerel.sharekit.AdmobAds;
import com.bramerel.sharekit.CommonMethods;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the start button set up in onCreate is handled by this
 * class's onClick.
 */
public class AppLaunch extends Activity implements View.OnClickListener {
    Dialog loadingdialog;
    public Typeface typeface;
    /**
     * Debounce flag for the start button: set on a tap and cleared 1000 ms later, so a double tap
     * fires one permission request.
     */
    private boolean isClicked = false;

    private boolean IsNativeAdVisible = false;
    String TAG ="com.picframefx.android";
    AlertDialog termsconditionalertDialog;
    SharedPreferences notificationprefs;
    Context context;
    LinearLayout langLay;
    /**
     * Request code passed to every media-permission request; onRequestPermissionsResult acts only
     * on this code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES;
    Toolbar toolbar;
    String launchad;


    /**
     * Pixel size of the default display, filled in onCreate; width sizes the popup menu (half of
     * it) and the notification promotion banner.
     */
    private int width;
    private int height;

    private FirebaseAnalytics mFirebaseAnalytics;


    private FirebaseRemote remoteConifg;
    private SharedPreferences preferences;
    private CommonMethods library;
    private SharedPreferences.Editor editor;
    private String languageToLoad;
    private LinearLayout requestPopup;



    AppBarLayout appBarLayout;
    boolean showLangDialoOnce;
    /**
     * Kept in a field so the timer's own onTick can cancel it through this reference.
     */
    CountDownTimer countDownTimer;


    private RelativeLayout adLoadingLayout;



    private ImageView rlSetting;

    String appPackageNameFromFCM = null;
    String appPackageUrlFromFCM = null;

    private AppInstalledReciever appInstalledReceiver = null;

    /**
     * Set true when the interstitial loads or fails to load; the timer's next tick then cancels
     * the countdown so onFinish does not run a second language flow. onFinish resets it to false.
     */
    public boolean countdownStart = false;
    public boolean countDownFinished = false;
    private LinearLayout layoutContainer;
    /**
     * Each displayNativeAd call replaces this, so after loadAdsWithTimer it refers to the
     * language-container ad only.
     */
    private AdmobAds admobAdsObjectNative = null;
    public ConsentInformation consentInformation;

    private InterstitialAd mInterstitialAd;
    /**
     * Guards MobileAds.initialize: getAndSet returns the old value, so only the first caller sees
     * false and proceeds.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Guards loadAdsWithTimer, which both consent callbacks and the direct canRequestAds check in
     * onCreate can reach.
     */
    private final AtomicBoolean isLaunchFlowStarted = new AtomicBoolean(false);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.app_activity);
        context = this;

        String adiId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        md5(adiId).toUpperCase();

        remoteConifg = new FirebaseRemote(this);
        remoteConifg.fetchRemoteConfig_loadingad();

        toolbar = findViewById(R.id.toolbar);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        // Must be read before fcmNotificationProccessing and controlPopupMenu below, because both
        // size views from width.
        width = displayMetrics.widthPixels;


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        LoadVersionFirebase();

        // Runs after width is set, since launchFCMDialog sizes its banner from it; it opens the
        // promotion dialog only when both intent extras are present.
        fcmNotificationProccessing();

        appBarLayout = findViewById(R.id.appBarLayout);

        rlSetting = findViewById(R.id.menubutton);


        adLoadingLayout = findViewById(R.id.ad_loading_layout);


        CrossPromotion crossPromotion = new CrossPromotion(context);
        crossPromotion.crossPromotion();


        library = new CommonMethods(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both fields point at the same default preferences file, so the editor made from
        // preferences also writes notification_req.
        notificationprefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();

        // Builds consent parameters that mark the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        // Set true before consent is requested; the interstitial callbacks and a load failure set
        // it back to false.
        MakerApplication.adOverlap=true;
        consentInformation = UserMessagingPlatform.getConsentInformation(AppLaunch.this);
        // The update is asynchronous. On success the form is loaded and shown only if required,
        // and its callback gets a null error once the form is done or not needed; on failure the
        // launch flow still runs but the ads SDK is not started.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    Log.e("TAG", UserMessagingPlatform.getConsentInformation(this) + " infor");
                    Log.e("TAG", consentInformation.getConsentStatus() + " consentstatus");
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
                        if (formError != null) {
                            // Consent gathering failed.
                            Log.e("TAG", "error making");
                            Log.e("TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                            loadAdsWithTimer();
                        }
                        // This check runs whether or not the form failed; after a failure the
                        // launch flow has already run, so initializeMobileAdsSdk only starts the SDK.
                        if (consentInformation.canRequestAds()) {
                            Log.e("TAG", "error making initializeMobileAdsSdk");
                            initializeMobileAdsSdk();
                        }

                    });
                },
                formError -> {
                    // Update failure path: only loadAdsWithTimer runs here, so native and
                    // interstitial requests go out without MobileAds.initialize being called by
                    // this class.
                    Log.e("TAG", "error making updatefailure");
                    Log.e("TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    loadAdsWithTimer();
                    // Consent gathering failed.
                });
        // Consent stored by an earlier session can already allow ads, so the SDK and flow can
        // start before the update callback; the AtomicBooleans turn the later callback's calls
        // into no-ops.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }

        // Needs rlSetting and width, both set above.
        controlPopupMenu();

        // Turns on Facebook SDK auto-init, finishes its initialization, and enables automatic
        // app-event logging and advertiser ID collection.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);

        LinearLayout start = findViewById(R.id.start);
        start.setOnClickListener(this);

        // Package added/install broadcasts carry a package: data URI, and a filter that lists a
        // data scheme only matches intents with that scheme, so addDataScheme is required for the
        // receiver to fire. onDestroy unregisters it.
        appInstalledReceiver = new AppInstalledReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addDataScheme("package");
        registerReceiver(appInstalledReceiver, filter);

    }

    /**
     * Returns the MD5 digest of s as 32 lowercase hex characters (16 bytes, two digits each), or
     * an empty string if the platform has no MD5. s.getBytes uses the default charset, and a null
     * s throws NullPointerException.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0..255; without it, byte 0xF0 would
                // give "fffffff0". A value below 16, such as 0x0A, gives "a", which the loop pads
                // to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }


//    ====================================================================================================================
//    Ads Functions
//    ====================================================================================================================

    private void initializeMobileAdsSdk() {
        Log.e("TAGGDP", " initializeMobileAdsSdk");
        // A second call, from the other consent path, logs and returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            Log.e("TAGGDP", " getAndSet");
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);
        Log.e("TAGGDP", " load Ads");
        // Starts the launch flow only after initialize has been called; if a consent failure
        // already started the flow, this returns at once.
        loadAdsWithTimer();

    }

    private void loadAdsWithTimer() {
        // Consent callbacks and the direct check in onCreate can each reach this; the flow runs once.
        if (isLaunchFlowStarted.getAndSet(true)) {
            return;
        }
        // Set here, at the start of the one-time flow. Nothing in this class clears it.
        MakerApplication.consentOverlap = true;
        // Above S_V2 (API 33+), POST_NOTIFICATIONS is a runtime permission. The prompt is skipped
        // once notification_req is stored as true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (!notificationprefs.getBoolean("notification_req", false)) {
                Log.e("notification_req", "" + notificationprefs.getBoolean("notification_req", false));
                reqestPermissions();
            }
        }

        // Each container gets its own native ad request; the requests run while the terms dialog
        // or the interstitial is pending.
        displayNativeAd(findViewById(R.id.nativeAdContainercross), "YOUR_NATIVE_AD_UNIT_ID_CROSS");
        displayNativeAd(findViewById(R.id.nativeAdContainerlang), "YOUR_NATIVE_AD_UNIT_ID_LANG");


        // Preloads the exit-dialog ad when remote setting exit_dialog is "1", so onKeyDown can
        // reuse this object instead of creating one at back-press time.
        if (preferences.getString("exit_dialog", "0").equals("1")) {
            admobAdsObjectExitDialog = new AdmobAds(context, "YOUR_EXIT_DIALOG_AD_UNIT_ID");
            admobAdsObjectExitDialog.refreshAd_dialog();
        }
        // termsncondonce defaults to true, so a fresh install shows the terms dialog. Its start
        // button sets the flag to false, so later launches go straight to the interstitial.
        boolean tnc = preferences.getBoolean("termsncondonce", true);
        if (tnc) {
            Log.e("TAGGDP", " startbtn");
            showTermsAndCondtition();
        } else {
            Log.e("TAGGDP", " initlay");
            // Clearing privacy_start_clicked lets onAdLoaded show the loading dialog, since on
            // this path no dialog was opened earlier.
            library.saveBoolean("privacy_start_clicked", false, context);
            IntestitialAdWithTimer();
        }

    }

    private void reqestPermissions() {
        XXPermissions.with(this)
                // 申请单个权限
                .permission(Manifest.permission.POST_NOTIFICATIONS)
                // 设置不触发错误检测机制（局部设置）
                .unchecked()
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // A partial grant stores nothing, so the prompt is offered again on the
                        // next launch.
                        if (!allGranted) {
                            return;
                        }
                        SharedPreferences.Editor editor = notificationprefs.edit();
                        editor.putBoolean("notification_req", true);
                        editor.apply();

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean neverAsk) {
                        // Both branches write notification_req. The else branch writes through the
                        // activity's editor, which targets the same default file. A stored true
                        // stops loadAdsWithTimer from prompting again; a stored false lets it
                        // prompt on later launches.
                        if (neverAsk) {
                            SharedPreferences.Editor editor = notificationprefs.edit();
                            editor.putBoolean("notification_req", false);
                            editor.apply();
                        } else {
                            editor.putBoolean("notification_req", true);
                            editor.apply();
                        }
                    }
                });
    }

    //Runtime Permission......
    private void requestRuntimePermission() {
        // Already granted goes straight to SecondActivity. After an earlier denial the system asks
        // for a rationale, shown here before the request. Otherwise the request is made directly,
        // and onRequestPermissionsResult handles the answer under REQUEST_EXTERNAL_STORAGE.
        if (ActivityCompat.checkSelfPermission(AppLaunch.this, READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
            launchMainScreen();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_MEDIA_IMAGES)) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            // Setting the dialog not cancelable leaves Ok or Cancel as the only exits; Cancel
            // requests nothing, so the user stays on this screen.
            dialogBuilder.setMessage("The App requires write Externel storage "+" permission for particular features to work as expected.")
                    .setTitle(("Permission Required"))
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(AppLaunch.this
                                    , new String[]{READ_MEDIA_IMAGES}, REQUEST_EXTERNAL_STORAGE);
                            dialog.dismiss();
                        }

                    })
                    .setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());

            AlertDialog alert = dialogBuilder.create();
            alert.show();
        } else {
            ActivityCompat.requestPermissions(AppLaunch.this, new String[]{READ_MEDIA_IMAGES},
                    REQUEST_EXTERNAL_STORAGE);
        }
    }


    private void controlPopupMenu() {
        // Built once; the item list and listener are attached when the settings icon is tapped.
        final ListPopupWindow popupMenuButton = new ListPopupWindow(getApplicationContext());
        popupMenuButton.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_toolabr)));

        // Half the screen width, e.g. 540 px on a 1080 px wide display.
        popupMenuButton.setWidth(width / 2);
        popupMenuButton.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);


        List<Menuitems> menuitems = new ArrayList<>();

        menuitems.add(new Menuitems("Privacy Policy", R.drawable.ic_policy));
        menuitems.add(new Menuitems("Terms & Conditions", R.drawable.ic_terms_condition));


        ListAdapter listAdapter = new ListPopupWindowAdapter(this, menuitems);

        rlSetting.setOnClickListener(view -> {
            popupMenuButton.setAnchorView(view);
            popupMenuButton.setAdapter(listAdapter);

            popupMenuButton.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                    if (popupMenuButton != null && popupMenuButton.isShowing()) {
                        popupMenuButton.dismiss();
                    }

                    // Positions follow the order in which menuitems were added: 0 opens the
                    // privacy page and 1 the terms page in a browser via ACTION_VIEW.
                    switch (position) {
                        case 0:
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/p/privacy-policy.html")));
                            break;
                        case 1:
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/p/terms-and-conditions.html")));
                            break;
                    }
                }
            });

            popupMenuButton.show();

        });

    }

    private AdmobAds admobAdsObjectExitDialog;


    private void displayNativeAd(LinearLayout container, String adid) {
        // Each call makes a new AdmobAds bound to its container and starts a load with refreshAd.
        admobAdsObjectNative = new AdmobAds(context, container, adid);
        admobAdsObjectNative.refreshAd();
    }

    private void IntestitialAdWithTimer() {

        // Remote setting launchad defaults to "1". "0" skips the interstitial and goes straight to
        // the language step, and any other value does nothing, leaving the screen as it is.
        launchad = preferences.getString("launchad", "1");
        Log.d("launchad", "IntestitialAdWithTimer:  " + launchad);
        if (launchad != null) {
            switch (launchad) {
                case "0":
                    if (loadingdialog != null && loadingdialog.isShowing()) {
                        loadingdialog.dismiss();
                    }
                    setLanguageOnAdClosed();
                    break;
                case "1":
                    // The ad load and the countdown start together. Whichever finishes first, the
                    // loaded or failed ad or the timer's onFinish, moves the flow to
                    // setLanguageOnAdClosed.
                    setAdmodAds();
                    startTimer();
                    break;
            }
        }


    }
    private void setAdmodAds() {
        // Loads asynchronously; exactly one of onAdLoaded or onAdFailedToLoad follows.
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // On the terms path, showTermsAndCondtition may already have opened the loading
                // dialog and set privacy_start_clicked to true, so this check keeps a second
                // dialog from opening.
                if (!preferences.getBoolean("privacy_start_clicked", false)) {
                    showLoadingAdDialog();
                }
                mInterstitialAd = interstitialAd;
                Log.d("TAGAdLoaded", "onAdLoaded");
                // Marks the ad as resolved, so the countdown cancels itself on its next tick.
                countdownStart = true;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            Log.d("loadingDialogDismissed", "dismissed ");

                        }
                        // The ad is gone; the language picker was already set up by
                        // onAdShowedFullScreenContent, so this only tears down the loading UI.
                        MakerApplication.adOverlap = false;

                        Log.d("loadingDialogDismissed", "run: ..not dismissed");
                        if (loadingdialog != null) {
                            loadingdialog.dismiss();
                        }
                        // Nulled so later null checks in onFinish and setLanguageOnAdClosed skip
                        // the disposed dialog.
                        loadingdialog = null;
                        preferences.edit().putBoolean("privacy_start_clicked", false).apply();
                        adLoadingLayout.setVisibility(View.GONE);

                        mInterstitialAd = null;
                        Log.d("TAGDismissAd", "onAdDismissedFullScreenContent");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            loadingdialog.dismiss();
                        }
                        MakerApplication.adOverlap = false;

                        adLoadingLayout.setVisibility(View.GONE);
                        preferences.edit().putBoolean("privacy_start_clicked", false).apply();
                        // The ad never appeared, so the language step runs from here instead of
                        // from onAdShowedFullScreenContent.
                        setLanguageOnAdClosed();
                        mInterstitialAd = null;
                        Log.d("TAGFailedAd", "onAdFailedToShowFullScreenContent");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        MakerApplication.adOverlap = true;
                        Log.d("TAGShowesdAdFullScreen", "onAdShowedFullScreenContent");
                        // The loading dialog and overlay are removed 500 ms after the ad appears,
                        // so they are hidden behind the ad and not seen closing.
                        new Handler().postDelayed(() -> {

                            if (loadingdialog != null && loadingdialog.isShowing()) {

                                loadingdialog.dismiss();
                            }
                            preferences.edit().putBoolean("privacy_start_clicked", false).apply();
                            adLoadingLayout.setVisibility(View.GONE);




                            }, 500);

                        // Prepares the language picker behind the full-screen ad, so it is ready
                        // when the ad is dismissed.
                        setLanguageOnAdClosed();
                        Log.d("TAGAdHasShown", "The ad was shown.");
                    }
                });
                // Shows the ad 1000 ms after it loads, while the loading dialog is on screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.show(AppLaunch.this);
                    }
                }, 1000);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                MakerApplication.adOverlap = false;

                Log.e("TAG", loadAdError.getMessage());
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                }

                mInterstitialAd = null;
                // Also counts as resolved for the countdown, which is cancelled on its next tick;
                // the language step runs right away.
                countdownStart = true;
                setLanguageOnAdClosed();
            }
        });
    }

    public void setLanguageOnAdClosed() {
        // Several paths can call this, including ad shown, show failure, load failure, timer
        // finish and launchad "0". setLanguageDialog writes languageOnce as false, so only the
        // first call opens the picker and later calls just hide the loading UI. Example: the timer
        // finishes at 20 s and opens the picker, then a late ad shows and calls this again, which
        // takes the else branch.
        String languageselection = preferences.getString("languageselection", "1");
        showLangDialoOnce = preferences.getBoolean("languageOnce", true);

        if (languageselection.equals("1") && showLangDialoOnce) {
            setLanguageDialog();

        } else {
            if (loadingdialog != null && loadingdialog.isShowing()) {
                loadingdialog.dismiss();
            }
            adLoadingLayout.setVisibility(View.GONE);
        }
    }


    public void setLanguageDialog() {

        // Written first, so any later call to setLanguageOnAdClosed takes its else branch.
        library.saveBoolean("languageOnce", false, context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        toolbar.setVisibility(View.GONE);
        // Falls back to "en" when no language was saved.
        languageToLoad = preferences.getString("languageToLoad", "en");
        library = new CommonMethods(context);


        ImageView doneImg = findViewById(R.id.donelang);
        langLay = findViewById(R.id.langLay);
        langLay.setVisibility(View.VISIBLE);

        RecyclerView recycler_language = findViewById(R.id.recycler_language);
        recycler_language.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        String[] languagenames = context.getResources().getStringArray(R.array.languagenames);
        TypedArray flagids = getResources().obtainTypedArray(R.array.languageflags);
        // Indexed by the tapped row position, so R.array.languagenames must list the same 13
        // languages in this order; a row beyond index 12 would throw
        // ArrayIndexOutOfBoundsException.
        final String[] language_short = {"en", "zh", "ru", "fr", "es", "ar", "ja", "de", "ko", "pt", "it", "in", "nl"};

        LanguageAdapter languageAdapter = new LanguageAdapter(languagenames, flagids, context);

        recycler_language.setLayoutManager(layoutManager);
        recycler_language.setAdapter(languageAdapter);
        // When online, the list gets a bottom margin of dimen450 so its last rows end above that
        // space.
        if (library.isConnectedToInternet()) {

            Log.e("internet", "internet connected");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(recycler_language.getLayoutParams());
            params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen450));
            recycler_language.setLayoutParams(params);
        }
        // A new item-touch listener is added each time this runs; the row's radio button is
        // checked by hand and lastbtn is unchecked so one button stays selected.
        recycler_language.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.onItemClickListener() {


            @Override
            public void OnItem(View view, int position) {

                RadioButton radioButton = view.findViewById(R.id.radio_button);
                radioButton.setChecked(true);
                if (lastbtn != null) {
                    lastbtn.setChecked(false);
                }
                languageAdapter.notifyDataSetChanged();
                // Saves the code, the row position and a langnew flag, then applies the locale
                // through updateLocale.
                languageToLoad = language_short[position];
                Log.e("TAGLANG", languageToLoad + position);
                library.saveBoolean("langnew", true, context);
                library.saveInt("radiobtnposition", position, context);
                library.saveString("languageToLoad", languageToLoad, context);
                library.updateLocale(languageToLoad);
                radioButton.setChecked(true);
                lastbtn = radioButton;
            }

        }));

        // Stops the app bar from being dragged while the picker is on screen.
        AppBarLayout.Behavior behavior =
                (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams)
                        appBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
        }

        // Done hides the picker and the loading overlay and shows the toolbar again.
        doneImg.setOnClickListener(view -> {
            langLay.setVisibility(View.INVISIBLE);
            adLoadingLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);

            SharedPreferences sharedPreferences = context.getSharedPreferences("user", MODE_PRIVATE);
            // Reads json_string from the user preferences file; the lambda captures this value
            // when Done is tapped.
            String json = sharedPreferences.getString("json_string", "");

            Log.d("getSavedCrossPrmtListaa", "getSavedCrossPrmtList:  " + json);

            AppBarLayout.Behavior doneBehavior =
                    (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams)
                            appBarLayout.getLayoutParams()).getBehavior();
            if (doneBehavior != null) {
                doneBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        // Dragging is re-enabled only when json_string is non-empty.
                        return !json.isEmpty();
                    }
                });
            }


        });
    }

    /**
     * Radio button of the last tapped row, unchecked on the next tap.
     */
    RadioButton lastbtn = null;

    private void startTimer() {
        // Remote setting loadingad gives the wait in milliseconds, default "20000" (20 s with a
        // 1000 ms tick). A non-numeric value makes parseInt throw NumberFormatException.
        String loadingtime = preferences.getString("loadingad", "20000");
        int interstitialadTime = Integer.parseInt(loadingtime);
        Log.e("TAG", "loadingTime---" + interstitialadTime);

        countDownTimer = new CountDownTimer(interstitialadTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("TAG", "onTick " + countdownStart);
                // Stops the countdown once the ad has resolved, so onFinish does not run a second
                // language flow.
                if (countdownStart) {
                    Log.e("TAG", "adloaded inside: tick countdowm " + countdownStart);
                    countDownTimer.cancel();
                }
                Log.e("TAG", "inter milisec: " + millisUntilFinished + " sec: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                Log.e("TAG", "OnFinish");
                // Timeout path: no ad has resolved within the wait, so the language step runs now
                // and any loading dialog is closed. An ad that loads later is still shown.
                countDownFinished = true;
                setLanguageOnAdClosed();
                countdownStart = false;
                if (loadingdialog != null) {
                    Log.e("TAG", "OnFinish inside 1" + loadingdialog);
                    if (loadingdialog.isShowing()) {
                        Log.e("TAG", "OnFinish inside 2");
                        loadingdialog.dismiss();
                    }
                }


            }
        }.start();
    }


    //terms and condition dailog
    private void showTermsAndCondtition() {

        // When online and remote setting inter_splash is "1" (its default), the loading dialog
        // opens under the terms dialog, so it is already up when the interstitial loads.
        if (isConnectedToInternet()) {
            if (preferences.getString("inter_splash", "1").equals("1")) {
                showLoadingAdDialog();
            }
        } else {
            // Offline, the language picker opens once behind the terms dialog, tracked by the
            // LANG_SHOWN key; this key is separate from languageOnce.
            showLangDialoOnce = preferences.getBoolean("LANG_SHOWN", true);
            if (showLangDialoOnce) {
                setLanguageDialog();
                preferences.edit().putBoolean("LANG_SHOWN", false).apply();
            }


        }
        // Full-screen, no-title dialog that holds the terms layout and its start button.
        AlertDialog.Builder termsconditiondialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        View termsconditiondialogview = LayoutInflater.from(this).inflate(R.layout.terms_condition_layout, null);
        termsconditiondialog.setView(termsconditiondialogview);
        termsconditionalertDialog = termsconditiondialog.create();
        // Dialog cancels itself on the back key's up event, so consuming ACTION_UP keeps the terms
        // dialog open until start is tapped.
        termsconditionalertDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (event.getAction() == KeyEvent.ACTION_UP) return true;
            }
            return false;
        });
        termsconditiondialog.setCancelable(false);


        CardView startbtn = termsconditiondialogview.findViewById(R.id.button_start);
        startbtn.setOnClickListener(v -> {

            // Terms are accepted once, and privacy_start_clicked tells onAdLoaded not to open
            // another loading dialog.
            preferences.edit().putBoolean("termsncondonce", false).apply();
            preferences.edit().putBoolean("privacy_start_clicked", true).apply();
            if (termsconditionalertDialog != null && termsconditionalertDialog.isShowing()) {
                termsconditionalertDialog.dismiss();
            }
            IntestitialAdWithTimer();

        });


        TextView termsandconditiontext = termsconditiondialogview.findViewById(R.id.termstext);

        privacyAndTermsAndConditionText(termsandconditiontext);
        termsconditionalertDialog.show();


    }

    private void privacyAndTermsAndConditionText(TextView termsandconditiontext) {
        // The first part is 30 characters and "Term of services" is 16, so the text is 46
        // characters before the next append.
        SpannableStringBuilder termsandcon = new SpannableStringBuilder("By Continuing, you accept our ");
        SpannableString termsText = new SpannableString("Term of services");
        termsandcon.append(termsText);


        // Colors the first 46 characters, the intro and the terms phrase, white.
        termsandcon.setSpan(new ForegroundColorSpan(Color.WHITE), 0, termsandcon.length(), 0);

        // The span runs from length minus 16 to length, i.e. 30 to 46, covering exactly "Term of
        // services"; tapping it opens the terms page.
        termsandcon.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/p/terms-and-conditions.html")));

            }
        }, termsandcon.length() - 16, termsandcon.length(), 0);


        SpannableString acknowledgeText = new SpannableString(" and acknowledge of our");
        termsandcon.append(acknowledgeText);
        // Starts at 46, the end of "Term of services", so it colors the appended " and acknowledge
        // of our".
        termsandcon.setSpan(new ForegroundColorSpan(Color.WHITE), 46, termsandcon.length(), 0);


        SpannableString privacyText = new SpannableString(" Privacy Policy");
        termsandcon.append(privacyText);

        // " Privacy Policy" is 15 characters, leading space included, so length minus 15 starts
        // the clickable span at that space.
        termsandcon.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/p/privacy-policy.html")));
            }
        }, termsandcon.length() - 15, termsandcon.length(), 0);


        // Without LinkMovementMethod, the TextView would not send taps to the ClickableSpans.
        termsandconditiontext.setMovementMethod(LinkMovementMethod.getInstance());
        termsandconditiontext.setText(termsandcon, TextView.BufferType.SPANNABLE);
    }

    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        // A new dialog replaces the field on each call. It fills the screen over a transparent
        // background and can be cancelled with back.
        loadingdialog = new Dialog(context, R.style.AppTheme);
        try {
            loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingdialog.setContentView(R.layout.loading_ad);
        TextView msg = loadingdialog.findViewById(R.id.textloading);
        msg.setText("Loading ad");

        loadingdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        loadingdialog.setCancelable(true);

        loadingdialog.show();
    }

    private void LoadVersionFirebase() {
        // Async Retrofit call; the result is stored as fbOutDoingVersion in the user preferences
        // file. A network failure only logs.
        Call<VersionList> versionListCall = RetroClient.getApiService().getVersion();

        versionListCall.enqueue(new Callback<VersionList>() {
            @Override
            public void onResponse(Call<VersionList> call, Response<VersionList> response) {

                // response.body() is null on an HTTP error response, so nothing is stored then.
                if (!response.isSuccessful()) {
                    return;
                }
                SharedPreferences sharedPreferences = context.getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor SynchEditor = sharedPreferences.edit();
                SynchEditor.putInt("fbOutDoingVersion", response.body().getOutDoingPhtVersion());
                // commit writes synchronously on the callback thread, unlike apply elsewhere in
                // this class.
                SynchEditor.commit();
                Log.w("AppVersion", response.body().getOutDoingPhtVersion() + "Version-Pub");
            }

            @Override
            public void onFailure(Call<VersionList> call, Throwable t) {
                Log.w("AppVersion", "Firebase Version Failure");
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 keeps a held back key from opening several exit dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // Ignored while the ad loading overlay is visible, so back cannot leave during the
            // launch ad.
            if (adLoadingLayout == null || adLoadingLayout.getVisibility() != View.VISIBLE) {
                boolean isAdLoaded = false;
                String exit_dialog = preferences.getString("exit_dialog", "0");

                // Remote setting exit_dialog "1" reuses the preloaded object, or creates one;
                // isAdLoaded takes refreshAd_dialog's return value and decides if the dialog shows
                // the ad.
                if (exit_dialog.equals("1")) {

                    if (admobAdsObjectExitDialog != null) {
                        isAdLoaded = admobAdsObjectExitDialog.refreshAd_dialog();
                    } else {
                        admobAdsObjectExitDialog = new AdmobAds(context, "YOUR_EXIT_DIALOG_AD_UNIT_ID");
                        isAdLoaded = admobAdsObjectExitDialog.refreshAd_dialog();
                    }
                }
                // The method returns false for every key, the back key included.
                exitConfirmDialog(isAdLoaded);
            }
        }
        return false;
    }

    private void exitConfirmDialog(boolean idAdLoad) {
        // Full width, wrap-content height, with the PauseDialogAnimation window animation.
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);

        try {
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.exit_confirm_layout);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        TextView btnYes = dialog.findViewById(R.id.btnYes);

        // Yes opens a store search page through actionView, which only shows a toast when offline,
        // then finishes and ends the process; No ends the process without opening anything.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                actionView("http://market.android.com/search?q=pub:Sample+Studio");
                finish();
                System.exit(0);
            }
        });

        TextView btnNo = dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                System.exit(0);
            }
        });
        dialog.show();
        LinearLayout mainLayout = dialog.findViewById(R.id.layoutContainer_dialog);
        // The ad container is shown and filled only when the ad was reported loaded; otherwise the
        // layout's own visibility for it is kept.
        if (idAdLoad) {
            mainLayout.setVisibility(View.VISIBLE);
            admobAdsObjectExitDialog.displayAdmobAdOnLoad_Dialog(mainLayout);
        }

    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the ad loading overlay is visible.
        if (adLoadingLayout != null && adLoadingLayout.getVisibility() == View.VISIBLE) {
            return;
        } else {
            int id = v.getId();

            if (id == R.id.start) {

                if (isClicked) {
                    return;
                }
                isClicked = true;
                // Clears the debounce after 1000 ms on the view's own message queue.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);

                // Above S_V2 (API 33+) media access uses READ_MEDIA_IMAGES; from Q up to S_V2 it
                // uses READ_EXTERNAL_STORAGE; below Q it asks for both storage permissions with
                // REQUEST_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    requestRuntimePermission();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String PERMISSION_ALL = Manifest.permission.READ_EXTERNAL_STORAGE;
                    AppUtils.permissionGranted(this, PERMISSION_ALL);
                } else {
                    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    // Below Q, two storage permissions go out in one request;
                    // onRequestPermissionsResult checks only the first, WRITE_EXTERNAL_STORAGE.
                    ActivityCompat.requestPermissions(AppLaunch.this, PERMISSIONS, REQUEST_EXTERNAL_STORAGE);
                }


            }

        }
    }

    public void actionView(String action) {
        // An ACTION_VIEW with no handler throws ActivityNotFoundException, which the empty catch
        // swallows; offline only a toast appears.
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(action));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(context, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }

    }

    public boolean isConnectedToInternet() {

        try {
            ConnectivityManager conmgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conmgr != null) {
                // Returns true as soon as any network reports CONNECTED. No manager, no network
                // array or any exception gives false.
                NetworkInfo[] netInfo = conmgr.getAllNetworkInfo();
                if (netInfo != null) {
                    for (NetworkInfo net : netInfo) {
                        if (net.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        switch (requestCode) {

            case REQUEST_EXTERNAL_STORAGE:
                // An empty grantResults, as when the request was interrupted, counts as a denial
                // and opens the settings dialog.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchMainScreen();
                } else {
                    AppUtils.showSettingsDialog(AppLaunch.this);
                }
                break;
        }
    }

    void launchMainScreen(){
        // Starts SecondActivity on top of this one; this screen is not finished.
        Intent intent = new Intent(this, SecondActivity.class);
        startActivity(intent);
    }


    void fcmNotificationProccessing() {
        // getIntent is the intent that created the activity; intents delivered later arrive in
        // onNewIntent.
        Intent notificationIntent = getIntent();
        if (notificationIntent != null) {

            appPackageNameFromFCM = notificationIntent.getStringExtra(AppUtils.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = notificationIntent.getStringExtra(AppUtils.APP_BANNER_URL);

            // The dialog opens and the package name is saved to the FCM cross-promotion
            // preferences only when both the package name and the banner URL are present.
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                launchFCMDialog();

                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();

            }

        }
        Log.d("onCreate", "appPackageUrlFromFCM: " + appPackageNameFromFCM);

    }

    void launchFCMDialog() {
        // Fills the screen over a transparent background with FCMDialogAnimation; it can be
        // cancelled with back.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        dialog.setContentView(R.layout.launch_fcm_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        final ImageView ad_close = dialog.findViewById(R.id.ad_close);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        FrameLayout mainLayout = dialog.findViewById(R.id.layoutContainer_dialog);
        mainLayout.setVisibility(View.VISIBLE);
        ImageView image = mainLayout.findViewById(R.id.image);
        // The banner is 90% of the screen width and as tall as the full width, e.g. 972 x 1080 px
        // on a 1080 px wide display.
        image.getLayoutParams().width = width - (width / 10);
        image.getLayoutParams().height = width;
        try {


            if (appPackageUrlFromFCM != null) {
                // Loads with no memory caching, so each dialog fetches the banner again. The close
                // button is made visible on both success and error, so the user can always dismiss
                // the dialog.
                Picasso.with(this)
                        .load(appPackageUrlFromFCM)
                        .resize(width - (width / 10), width)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(image, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                ad_close.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                ad_close.setVisibility(View.VISIBLE);
                            }
                        });
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the store page for the promoted package through a market: URI, then
                    // logs a SELECT_CONTENT analytics event with that package as the item ID.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageNameFromFCM)));
                    dialog.dismiss();
                    // Firebase <FOR CLICKED LISTENING>
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();

    }

    @Override
    public void onNewIntent(Intent intent) {

        // Handles an intent delivered to this running instance. It reads the same promotion extras
        // as fcmNotificationProccessing but stores before showing the dialog.
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            if (bundle.containsKey("type")) {
                // A type extra equal to "test type" only shows its message extra as a toast.
                if (bundle.getString("type").equals("test type")) {
                    Toast.makeText(this, bundle.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }


            appPackageNameFromFCM = intent.getStringExtra(AppUtils.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(AppUtils.APP_BANNER_URL);
            Log.d("onNewIntent", "appPackageNameFromFCM: " + appPackageNameFromFCM);

            // Both extras must be present, the same rule fcmNotificationProccessing applies on
            // launch.
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();
                launchFCMDialog();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch logs it instead of crashing during teardown.
        try {
            if (appInstalledReceiver != null) {
                unregisterReceiver(appInstalledReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
