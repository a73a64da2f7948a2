/*
 * Runs the launch screen outside the regular tests and reports what ends up on screen. The decor
 * view and every showing dialog are printed as text and then drawn into one bitmap, which is saved
 * as a PNG. The publisher API started through TestSupport is stopped at the end.
 */
package com.brarovan.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovan.stubs.PublisherApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (see README): launches AppLaunch as a first run on a phone-sized screen, with the
 * publisher API stand-in, the media store and the device settings, lets the launch flow run for
 * a few seconds, prints the texts on the screen and writes target/start.png.
 * Named so that the normal `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Must run before the activity is built so the ANDROID_ID and media provider exist when
        // AppLaunch starts.
        TestSupport.device();
        // Sets RetroClient's base URL property before AppLaunch makes any request.
        PublisherApi api = TestSupport.publisherApi("stubs/publisher-api/api.json");
        AppLaunch activity = Robolectric.buildActivity(AppLaunch.class).setup().get();
        // Sixty rounds of 50 ms: sleeping gives real threads time for their network work, and
        // idleFor moves the paused looper's clock, three seconds in total.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view; 411 by 891 dp at xhdpi gives 822 by 1782 px.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        System.out.println("== AppLaunch");
        print(screen);
        screen.draw(canvas);
        // Shown dialogs include ones since dismissed, so each is checked for isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                System.out.println("== dialog");
                print(window);
                canvas.save();
                // Centres the dialog on the shot; an 822 px wide screen and a 600 px wide dialog
                // give an x offset of 111.
                canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                // Restoring drops the translation so each dialog is centred on its own.
                canvas.restore();
            }
        }
        // The relative path resolves against the working directory of the test run.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        api.stop();
    }

    /**
     * Walks the view tree depth first and prints every non-empty text; buttons are TextViews, so
     * their labels print too.
     */
    private static void print(View view) {
        // A view that is not shown hides its whole subtree, so the walk stops there.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
