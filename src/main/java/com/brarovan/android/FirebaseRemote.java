/*
 * Copies seven Remote Config string values into the default SharedPreferences under the same key
 * names, where other code reads them; for example, CrossPromotion reads "crosspromo_home". The
 * constructor initialises Firebase, opens a preferences editor and gets the Remote Config
 * instance. fetchRemoteConfig_loadingad sets a zero minimum fetch interval and XML defaults, then
 * fetches and activates. When the fetch completes, the values are written through that one editor.
 */
package com.brarovan.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseRemote {

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private Activity activity;
    private SharedPreferences msharedPreferences;

    /**
     * A single editor is kept for the object's lifetime and reused by the completion callback.
     */
    private SharedPreferences.Editor editor;

    public FirebaseRemote(Activity activity) {
        this.activity = activity;

        FirebaseApp.initializeApp(this.activity);
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        editor = msharedPreferences.edit();

        mFirebaseRemoteConfig =  FirebaseRemoteConfig.getInstance();
    }

    public void fetchRemoteConfig_loadingad() {

        // An interval of 0 lets each call go to the server instead of reusing a recent fetch.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Defaults from XML are what getString returns for any key the fetch did not supply.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The listener is tied to the activity, so it is dropped if the activity stops first. It
        // runs on success and on failure alike, so the stored values are the active ones or the
        // defaults.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        String launchAd, languageSelection, openAd, loadingAd ,crossPromoHome ,crossPromoShare,exitDialog;

                        loadingAd = mFirebaseRemoteConfig.getString("loadingad");
                        languageSelection = mFirebaseRemoteConfig.getString("languageselection");
                        openAd = mFirebaseRemoteConfig.getString("openAd");
                        launchAd = mFirebaseRemoteConfig.getString("launchad");
                        crossPromoShare = mFirebaseRemoteConfig.getString("crosspromo_share");
                        crossPromoHome = mFirebaseRemoteConfig.getString("crosspromo_home");
                        exitDialog = mFirebaseRemoteConfig.getString("exit_dialog");

                        editor.putString("loadingad", loadingAd);
                        editor.putString("languageselection", languageSelection);
                        editor.putString("openAd", openAd);
                        editor.putString("launchad", launchAd);
                        editor.putString("crosspromo_share", crossPromoShare);
                        editor.putString("crosspromo_home", crossPromoHome);
                        editor.putString("exit_dialog", exitDialog);
                        editor.apply();
                    }
                });
    }

}
