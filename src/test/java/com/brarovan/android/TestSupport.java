package com.brarovan.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.brarovan.android.api.RetroClient;
import com.brarovan.stubs.MediaProvider;
import com.brarovan.stubs.PublisherApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** Shared set-up: the device the app expects (OpenGL ES 2, an ANDROID_ID) and a gallery. */
public final class TestSupport {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private TestSupport() {
    }

    /** The device: OpenGL ES 2 for the editor, an ANDROID_ID for the launch screen, a media store. */
    public static Context device() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the high 16 bits, so 0x20000 means OpenGL ES
        // 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // A fixed ANDROID_ID, so the launch screen reads the same id on every run.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // MediaStore URIs use the authority "media", so every media store call in the tests
        // reaches this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        return context;
    }

    /** Puts a picture of one colour into the gallery and returns its content URI. */
    public static Uri putImage(Context context, String name, int width, int height, int color) throws Exception {
        // One solid colour saved as lossless PNG, so a decoded pixel equals color exactly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** Starts the publisher API stand-in on a JSON data file and points RetroClient at it. */
    public static PublisherApi publisherApi(String data) throws IOException {
        PublisherApi api = new PublisherApi(new File(data));
        System.setProperty(RetroClient.BASE_URL_PROPERTY, api.url());
        return api;
    }

    /** Takes the device off line: its mobile network (the only connected one) disconnects. */
    public static void offline(Context context) {
        // Arguments: disconnected state, mobile type, subtype 0, available, and disconnected.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }
}
