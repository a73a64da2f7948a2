/*
 * Drives AppLaunch under Robolectric on a fixed 411x891 dp screen: the first-run terms dialog,
 * launch ad, language picker, main screen, cross-promotion grid, notification promos and exit
 * dialog. Each test starts a fresh activity through launch, then advances time with run or polls
 * with await; results are read from default preferences, showing dialogs, started intents, toasts
 * and log tags. setUp starts a stub publisher API from a JSON file, and tearDown stops it and
 * resets the static failure switches on InterstitialAd and ConsentInformation, so no test starts
 * with loads or consent updates failing.
 */
package com.brarovan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarovan.stubs.PublisherApi;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the launch screen does, through AppLaunch as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppLaunchTest {

    /**
     * Replaced mid-test by the error-server case, so tearDown stops whichever stub is current.
     */
    private PublisherApi api;
    private SharedPreferences prefs;
    private AppLaunch activity;
    private ActivityController<AppLaunch> controller;

    @Before
    public void setUp() throws Exception {
        prefs = PreferenceManager.getDefaultSharedPreferences(TestSupport.device());
        api = TestSupport.publisherApi("stubs/publisher-api/api.json");
    }

    @After
    public void tearDown() {
        api.stop();
        InterstitialAd.failLoads = false;
        ConsentInformation.failUpdates = false;
    }

    private void launch(Intent intent) {
        // setup() takes the activity through create, start, resume and visible before returning.
        controller = Robolectric.buildActivity(AppLaunch.class, intent).setup();
        activity = controller.get();
    }

    /** Lets the looper's clock run, giving background threads (network) time too. */
    private void run(long ms) throws InterruptedException {
        // Steps of 50 ms, rounding up: run(100) is two steps with 20 ms of real sleep and 100 ms
        // of looper time, and run(1600) is 32 steps. The real sleep gives network threads time to
        // post results, which the looper then handles.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of run(50), about 50 s of looper time and 10 s of real sleep; the
        // final assert fails the test instead of letting it hang when the condition never holds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            run(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The showing dialog that holds the view id, or null. */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // isShowing leaves out dialogs that were shown and later dismissed; the first
            // still-showing match is returned.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String nextStarted() {
        // Takes the next intent off the shadow's queue, so each call consumes one; with none
        // queued it throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void remoteDefaultsLandInPreferencesAndTheFlowGoesOnAlsoWhenConsentFails() throws Exception {
        // Consent updates fail from the first launch on; the stored values and the terms dialog
        // show that the flow went on regardless.
        ConsentInformation.failUpdates = true;
        launch(null);
        run(100);
        assertEquals("1", prefs.getString("launchad", null));
        assertEquals("8000", prefs.getString("loadingad", null));
        assertEquals("1", prefs.getString("exit_dialog", null));
        assertNotNull(dialogWith(R.id.button_start));

        // consent given on an earlier launch, then the update fails: the flow still runs once
        ConsentInformation.failUpdates = false;
        launch(null);
        run(100);
        ConsentInformation.failUpdates = true;
        // Dialogs of the earlier activities may still be showing, so the check is one more than
        // before rather than an absolute count.
        int terms = termsShown();
        launch(null);
        run(100);
        assertEquals(terms + 1, termsShown());
    }

    private static int termsShown() {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += dialog.isShowing() && dialog.findViewById(R.id.button_start) != null ? 1 : 0;
        }
        return n;
    }

    @Test
    public void firstRunShowsTheTermsAndStartGoesToTheLaunchAd() throws Exception {
        launch(null);
        Dialog terms = dialogWith(R.id.button_start);
        TextView text = terms.findViewById(R.id.termstext);
        // The terms text carries two clickable spans, terms first and privacy second; calling
        // onClick directly skips hit-testing the text.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        assertEquals("https://publisher.example/p/terms-and-conditions.html", nextStarted());
        links[1].onClick(text);
        assertEquals("https://publisher.example/p/privacy-policy.html", nextStarted());

        terms.findViewById(R.id.button_start).performClick();
        // Each default is the opposite of the expected value, so a missing key fails the
        // assertion, here and in the other preference checks.
        assertFalse(prefs.getBoolean("termsncondonce", true));
        assertFalse(terms.isShowing());
        // Gives the launch ad flow 1600 ms of looper time to finish before the language step is
        // checked.
        run(1600);
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").size() > 0);
        assertEquals(View.VISIBLE, visibility(R.id.langLay));
        assertEquals(View.GONE, visibility(R.id.ad_loading_layout));
    }

    /** Denies a requested permission as the system would; rationale false makes it permanent. */
    private void deny(String permission, boolean rationale) {
        // Set before the result is delivered, so it already holds when the app handles the denial.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        // The extras use PackageManager's request-permissions result keys, which AndroidX's
        // permission contracts parse; the result answers the request intent taken off the started
        // queue.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, answer);
    }

    @Test
    public void notificationPermissionIsAskedUntilAPlainDenial() throws Exception {
        launch(null);
        // A first denial without rationale stores false. The next launch still asks, and a denial
        // with rationale stores true, after which the third launch starts no request at all.
        deny(Manifest.permission.POST_NOTIFICATIONS, false);
        assertFalse(prefs.getBoolean("notification_req", true));
        launch(null);
        deny(Manifest.permission.POST_NOTIFICATIONS, true);
        assertTrue(prefs.getBoolean("notification_req", false));
        launch(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** First run up to the terms' Start with the given launch ad settings; returns the ms until the picker shows. */
    private long startWithLaunchAd(String launchad, String loadingad, boolean fail) throws Exception {
        InterstitialAd.failLoads = fail;
        // commit writes synchronously, so the cleared state holds before launch runs the first-run
        // path again.
        prefs.edit().clear().commit();
        launch(null);
        // Written after launch and before Start, replacing any values the launch stored under
        // these keys.
        prefs.edit().putString("launchad", launchad).putString("loadingad", loadingad).apply();
        dialogWith(R.id.button_start).findViewById(R.id.button_start).performClick();
        long ms = 0;
        // Polls in 50 ms steps, up to 3000 ms, until the picker shows. A picker already visible
        // returns 0; one that appears during the third step returns 150.
        for (; ms < 3000 && visibility(R.id.langLay) != View.VISIBLE; ms += 50) {
            run(50);
        }
        run(50);
        return ms;
    }

    @Test
    public void launchAdShownFailedOrTimedOutReachesTheLanguageStep() throws Exception {
        // Ad shown: over a second, with one InterstitialAd log. launchad 0: immediate, with no
        // loading dialog. Failed load: under a second. loadingad 300 cuts the wait to under half a
        // second.
        assertTrue(startWithLaunchAd("1", "20000", false) > 1000);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(0, startWithLaunchAd("0", "20000", false));
        assertNull(dialogWith(R.id.textloading));
        assertTrue(startWithLaunchAd("1", "20000", true) < 1000);
        assertTrue(startWithLaunchAd("1", "300", false) < 500);
    }

    @Test
    public void languagePickerSavesTheChosenLanguage() throws Exception {
        startWithLaunchAd("0", "0", false);
        RecyclerView list = activity.findViewById(R.id.recycler_language);
        assertEquals(13, list.getAdapter().getItemCount());
        // Position 3 holds French, as the stored fr confirms; the touch goes to its centre in the
        // list's coordinates, since getX and getY are relative to the parent.
        View french = list.findViewHolderForAdapterPosition(3).itemView;
        float x = french.getX() + french.getWidth() / 2f;
        float y = french.getY() + french.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, then up 50 ms later at the same point, read as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(100);
        assertTrue(((RadioButton) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.radio_button)).isChecked());
        assertFalse(((RadioButton) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radio_button)).isChecked());
        assertEquals("fr", prefs.getString("languageToLoad", null));
        // The chosen language reaches the activity's resource configuration as well as the
        // preference.
        assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());

        activity.findViewById(R.id.donelang).performClick();
        // Done hides the picker with INVISIBLE, not GONE, and reveals the main screen's toolbar.
        assertEquals(View.INVISIBLE, visibility(R.id.langLay));
        assertEquals(View.VISIBLE, visibility(R.id.toolbar));
    }

    /** A later launch (terms accepted, language chosen): the ad shows and the main screen is free. */
    private void toMainScreen(Intent intent) throws Exception {
        // Marks terms and language as done, so launch skips the first-run steps.
        prefs.edit().putBoolean("termsncondonce", false).putBoolean("languageOnce", false).apply();
        // Granted up front, so no notification request takes the first place in the
        // started-activity queue that the tests read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        launch(intent);
        run(1600);
        assertEquals(View.GONE, visibility(R.id.ad_loading_layout));
    }

    @Test
    public void startAsksForTheMediaPermission() throws Exception {
        toMainScreen(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // With media access granted, Start goes straight to SecondActivity.
        activity.findViewById(R.id.start).performClick();
        assertEquals(SecondActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        run(1000);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.findViewById(R.id.start).performClick();
        // A permanent denial leads to a dialog whose positive button opens this app's details in
        // system settings.
        deny(Manifest.permission.READ_MEDIA_IMAGES, false);
        Dialog settings = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(50);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void menuOpensThePrivacyAndTermsPages() throws Exception {
        toMainScreen(null);
        String[] pages = {"https://publisher.example/p/privacy-policy.html", "https://publisher.example/p/terms-and-conditions.html"};
        for (int i = 0; i < 2; i++) {
            // Each pass reopens the menu, since clicking an item dismisses it; item 0 is privacy
            // and item 1 is terms.
            activity.findViewById(R.id.menubutton).performClick();
            run(100);
            ListPopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
            ListView items = menu.getListView();
            items.performItemClick(items.getChildAt(i), i, i);
            assertFalse(menu.isShowing());
            assertEquals(pages[i], nextStarted());
        }
    }

    private RecyclerView grid() {
        return (RecyclerView) activity.findViewById(R.id.recycler_view_crosspromtion);
    }

    private int tiles() {
        // Returns 0 until the adapter is set, so polling before the list arrives does not throw.
        return grid().getAdapter() == null ? 0 : grid().getAdapter().getItemCount();
    }

    @Test
    public void crossPromoGridShowsTheServedAppsButThisOne() throws Exception {
        launch(null);
        // Also waits for laid-out children, since getChildAt reads views, not adapter data.
        await(() -> tiles() > 0 && grid().getChildCount() > 0);
        String[] names = {"Photo Frames", "Photo Editor", "Stickers", "Blur Photo"};
        assertEquals(names.length, tiles());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid().getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        grid().getChildAt(0).performClick();
        assertEquals("market://details?id=com.brarovan.frames", nextStarted());
        SharedPreferences user = activity.getSharedPreferences("user", 0);
        // The fetched list and its version are cached in the user preferences, under the same keys
        // the cached-list test seeds by hand.
        assertEquals(4, user.getInt("fbOutDoingVersion", 0));
        assertTrue(user.getString("json_string", "").contains("com.brarovan.stickers"));
    }

    @Test
    public void cachedListIsUsedWhileCurrentOrWhenTheServerCannotBeReached() throws Exception {
        String cached = "[{\"appName\":\"Cached\",\"appPackage\":\"com.brarovan.cached\",\"appIcon\":\"" + api.url() + "icons/blur.png\"}]";
        prefs.edit().putString("crosspromo_home", "1").commit();
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        // Version 4 on both keys with crosspromo_home 1: the one cached app is shown and no fetch
        // replaces it.
        user.edit().putString("json_string", cached).putInt("server_version_photo", 4).putInt("fbOutDoingVersion", 4).commit();
        launch(null);
        run(500);
        assertEquals(1, tiles());

        // A server version that differs from the cached one makes the launch fetch, giving the
        // four served apps.
        user.edit().putInt("server_version_photo", 3).commit();
        launch(null);
        await(() -> tiles() == 4);

        // a server that answers every request with an error status
        api.stop();
        File empty = File.createTempFile("api", ".json");
        empty.deleteOnExit();
        Files.write(empty.toPath(), "{}".getBytes());
        api = TestSupport.publisherApi(empty.getPath());
        // Runs with no assertion, so this part only requires the launch to get through an error
        // answer.
        launch(null);
        run(500);

        api.stop();
        // With the server stopped and the device offline, the cached list is shown again, even
        // with version 0.
        TestSupport.offline(activity);
        user.edit().putString("json_string", cached).putInt("server_version_photo", 0).commit();
        launch(null);
        run(500);
        assertEquals(1, tiles());
    }

    @Test
    public void notificationPromoOpensTheStorePage() throws Exception {
        launch(new Intent(RuntimeEnvironment.getApplication(), AppLaunch.class)
                .putExtra(AppUtils.APP_PACKAGE_NAME, "com.brarovan.frames")
                .putExtra(AppUtils.APP_BANNER_URL, api.url() + "icons/frames.png"));
        Dialog promo = dialogWith(R.id.ad_close);
        // The promo dialog is found at once, but the test waits for its close button to become
        // visible before tapping the banner.
        await(() -> promo.findViewById(R.id.ad_close).getVisibility() == View.VISIBLE);
        promo.findViewById(R.id.image).performClick();
        assertEquals("market://details?id=com.brarovan.frames", nextStarted());
        assertFalse(promo.isShowing());
        // Tapping the banner logs select_content first, opens the store and stores the promoted
        // package for the install check.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("select_content"));
        assertEquals("com.brarovan.frames", activity.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, 0).getString("appPackageNameFromFCM", null));

        // A new intent with type and message extras is shown as a toast of its message.
        controller.newIntent(new Intent().putExtra("type", "test type").putExtra("message", "Hello"));
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installingThePromotedAppIsLogged() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, 0).edit()
                .putString("appPackageNameFromFCM", "com.brarovan.frames").commit();
        launch(null);
        // An install of a package other than the stored one logs nothing; only the stored package
        // logs promo_app_installed.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.brarovan.stickers")));
        run(50);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.brarovan.frames")));
        run(50);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("promo_app_installed"));
    }

    @Test
    public void nativeAdsFillTheLaunchAndBackShowsTheExitDialogWithItsAd() throws Exception {
        toMainScreen(null);
        assertTrue(((ViewGroup) activity.findViewById(R.id.nativeAdContainercross)).getChildCount() > 0);
        assertTrue(((ViewGroup) activity.findViewById(R.id.nativeAdContainerlang)).getChildCount() > 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = dialogWith(R.id.btnYes);
        ViewGroup ad = exit.findViewById(R.id.layoutContainer_dialog);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getChildCount() > 0);
        // Dismissed, so the next dialogWith finds the second exit dialog and not this one.
        exit.dismiss();

        // With exit_dialog 0 the dialog still shows, but with its ad container GONE, and back
        // alone does not finish the activity.
        prefs.edit().putString("exit_dialog", "0").commit();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, dialogWith(R.id.btnYes).findViewById(R.id.layoutContainer_dialog).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
