package com.brarovan.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

/**
 * Keys of the notification promo extras and preferences, and the media permission helpers of the
 * launch screen.
 */
public class AppUtils {
    public static final String APP_PACKAGE_NAME = "appPackageName";
    public static final String APP_BANNER_URL = "appBannerUrl";
    /**
     * Name of the preferences file that AppInstalledReciever reads the promoted package from.
     */
    public static final String FCM_CROSS_PROMO_PREF = "fcm_cross_promo";

    /**
     * Asks for the permission with request code 1; the answer, given at once when it is already
     * granted, reaches the activity's onRequestPermissionsResult.
     */
    public static void permissionGranted(Activity activity, String permission) {
        // Takes one permission per call; every call uses code 1, so results cannot be told apart
        // by code.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
    }

    /**
     * Tells that the permission is needed and offers the app's page in the system settings.
     */
    public static void showSettingsDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant it in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before leaving for the settings screen.
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI of this app, so the settings screen opens this app's own details
                // page.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
