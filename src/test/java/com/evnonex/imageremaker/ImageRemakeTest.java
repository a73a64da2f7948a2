/*
 * Tests the ImageRemake editor, covering invalid input, the tool bar and its galleries, crop,
 * orientation, GPUImage effects with the seek bar, overlays and frames, coloured borders, and
 * reset, exit and done. open starts the editor with AsyncTasks run inline. Every click then idles
 * the looper for two seconds so animations and delayed posts finish. shown() reads the bitmap in
 * the main ImageView, which the tests check for size and pixel colour. Tool buttons are found by
 * view id inside btn_gallery: 1 effects, 2 crop, 4 frames, 5 overlay, 6 reset, 7 border, 8
 * orientation.
 */
package com.evnonex.imageremaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarovan.android.TestSupport;

import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** The editor, opened as CollageActivity opens it: an image URI and the eight tool titles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageRemakeTest {

    /**
     * Passed as "tool_title"; the tool bar gets one child per title.
     */
    private static final String[] TOOLS = {"CROP", "ORIENTATION", "EFFECTS", "VINTAGE", "OVERLAY", "FRAMES", "BORDER", "RESET"};

    private Context context;
    /**
     * Replaced on every open, so helpers act on the most recent editor.
     */
    private ImageRemake editor;

    @Before
    public void setUp() {
        context = TestSupport.device();
        // Runs before each test so image loading completes inside the idle calls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ImageRemake open(Uri uri) {
        // uri may be null; the editor then shows a toast.
        Intent intent = new Intent(context, ImageRemake.class).setData(uri).putExtra("tool_title", TOOLS);
        editor = Robolectric.buildActivity(ImageRemake.class, intent).setup().get();
        idle();
        return editor;
    }

    private ImageRemake openImage(int width, int height) throws Exception {
        // Blue source pixels let the border tests tell border colour from picture colour.
        return open(TestSupport.putImage(context, "pic.png", width, height, Color.BLUE));
    }

    private static void idle() {
        // Advances the paused looper's clock by two seconds, running delayed posts such as
        // animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Clicks the tool bar's button, or a view of the gallery the tool opened, and lets the animations run. */
    private void click(int galleryId, int id) {
        ((ViewGroup) editor.findViewById(galleryId)).findViewById(id).performClick();
        // id is a view id within the given gallery, not a child index.
        idle();
    }

    private void apply() {
        // Commits the current tool's change to the shown image and returns to the tool bar.
        editor.findViewById(R.id.pic_apply_layout).performClick();
        idle();
    }

    private Bitmap shown() {
        // Assumes the ImageView holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_imagemaker)).getDrawable()).getBitmap();
    }

    private static void clickDialog(int id) {
        // The ids belong to the editor's own confirm dialog layout.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    @Test
    public void opensWithTheImageAndTheEightTools() throws Exception {
        open(null);
        assertEquals("Please select a valid image.", ShadowToast.getTextOfLatestToast());

        // A file whose bytes do not decode as an image makes the editor finish.
        File junk = new File(context.getCacheDir(), "junk.jpg");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not an image".getBytes());
        }
        assertTrue(open(Uri.fromFile(junk)).isFinishing());

        // A media row deleted before opening makes the editor finish with a toast.
        Uri gone = TestSupport.putImage(context, "gone.png", 40, 30, Color.BLUE);
        context.getContentResolver().delete(gone, null, null);
        assertTrue(open(gone).isFinishing());
        assertEquals("Image path not found. else", ShadowToast.getTextOfLatestToast());

        openImage(40, 30);
        assertFalse(editor.isFinishing());
        // The 40×30 picture is shown at its own width.
        assertEquals(40, shown().getWidth());
        ViewGroup tools = editor.findViewById(R.id.btn_gallery);
        assertEquals(8, tools.getChildCount());
        assertEquals("Orientation", ((TextView) ((ViewGroup) tools.getChildAt(1)).getChildAt(1)).getText());
        assertEquals(24, ((ViewGroup) editor.findViewById(R.id.effect_gallery)).getChildCount());
    }

    @Test
    public void cropAtOneToOneGivesASquare() throws Exception {
        openImage(80, 40);
        click(R.id.btn_gallery, 2);
        assertEquals(13, ((ViewGroup) editor.findViewById(R.id.crop_gallery)).getChildCount());
        // On the 80×40 picture, the option with id 1 yields equal width and height after apply.
        click(R.id.crop_gallery, 1);
        apply();
        assertEquals(shown().getWidth(), shown().getHeight());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_gallery).getVisibility());
    }

    @Test
    public void rotateRightSwapsWidthAndHeight() throws Exception {
        openImage(40, 20);
        click(R.id.btn_gallery, 8);
        // Rotating right turns 40×20 into 20×40; the horizontal flip keeps the size.
        click(R.id.orientation_gallery, R.id.rotate_right);
        click(R.id.orientation_gallery, R.id.flip_x);
        apply();
        assertEquals(20, shown().getWidth());
        assertEquals(40, shown().getHeight());
    }

    @Test
    public void anEffectInstallsItsFilterAndTheSeekBarAdjustsIt() throws Exception {
        openImage(40, 30);
        click(R.id.btn_gallery, 1);
        // Installs a GPUImageHueFilter in editor.mFilter and shows the seek bar.
        click(R.id.effect_gallery, 1); // Hue
        assertTrue(editor.mFilter instanceof GPUImageHueFilter);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbarlayout).getVisibility());

        ((SeekBar) editor.findViewById(R.id.pic_seekbar)).setProgress(50);
        // The filter's hue is read from its private mHue field through reflection.
        Field hue = GPUImageHueFilter.class.getDeclaredField("mHue");
        hue.setAccessible(true);
        // Progress 50 gives a hue of 180.
        assertEquals(180f, hue.getFloat(editor.mFilter), 0.01f);
        apply();
        // Applying the effect keeps the picture's width.
        assertEquals(40, shown().getWidth());
    }

    @Test
    public void overlayAndFramePicksLoadTheChosenImage() throws Exception {
        openImage(40, 30);
        click(R.id.btn_gallery, 5);
        // The chosen overlay is decoded into the static GPUImageFilterTools.overlayBmp and
        // compared pixel by pixel with the same resource decoded afresh.
        click(R.id.overlay_gallery, 2);
        Bitmap overlay = BitmapFactory.decodeResource(editor.getResources(), R.drawable.overlay_pic3);
        assertTrue(GPUImageFilterTools.overlayBmp.sameAs(overlay));
        apply();

        click(R.id.btn_gallery, 4);
        // A frame pick overwrites the same static bitmap, so it holds only the latest choice.
        click(R.id.frame_gallery, 0);
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frame_pic1);
        assertTrue(GPUImageFilterTools.overlayBmp.sameAs(frame));
    }

    @Test
    public void aBorderOfAPickedColourAndWidthColoursTheEdge() throws Exception {
        openImage(60, 60);
        click(R.id.btn_gallery, 7);
        // Border option 0 opens the colour picker dialog.
        click(R.id.border_gallery, 0);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // top right of the saturation/value square: full saturation and value of hue 0, red
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        // Accepting the colour draws the border at its starting width.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // On the 60 px picture, columns 0–7 hold the border and column 8 is still the picture.
        assertEquals(Color.RED, shown().getPixel(7, 30));
        assertEquals(Color.BLUE, shown().getPixel(8, 30));

        // Border option 1 shows the width seek bar.
        click(R.id.border_gallery, 1);
        SeekBar seek = editor.findViewById(R.id.pic_seekbar);
        seek.setProgress(18);
        // setProgress does not fire the start and stop tracking callbacks, so the stop callback is
        // called directly.
        editor.onStopTrackingTouch(seek);
        apply();
        // Progress 18 gives a band over columns 0–19; column 20 is the picture again.
        assertEquals(Color.RED, shown().getPixel(19, 30));
        assertEquals(Color.BLUE, shown().getPixel(20, 30));
    }

    @Test
    public void resetExitAndDone() throws Exception {
        Uri uri = TestSupport.putImage(context, "pic.png", 40, 20, Color.BLUE);
        open(uri);
        click(R.id.btn_gallery, 8);
        click(R.id.orientation_gallery, R.id.rotate_right);
        apply();
        click(R.id.btn_gallery, 6);
        // Reset asks for confirmation; yes restores the picture as loaded, so the rotated 20 px
        // width returns to 40.
        clickDialog(R.id.pic_dialog_yes);
        assertEquals(40, shown().getWidth());
        assertEquals("Your original image is back !!!", ShadowToast.getTextOfLatestToast());

        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back asks for confirmation too; yes finishes with result code 0.
        clickDialog(R.id.pic_dialog_yes);
        assertTrue(editor.isFinishing());
        assertEquals(0, shadowOf(editor).getResultCode());

        open(uri);
        click(R.id.btn_gallery, 8);
        click(R.id.orientation_gallery, R.id.rotate_right);
        apply();
        editor.findViewById(R.id.pic_done_layout).performClick();
        // Done finishes with code 9 and returns the edited picture's URI, which here holds the
        // 20×40 rotation.
        assertEquals(9, shadowOf(editor).getResultCode());
        try (InputStream in = context.getContentResolver().openInputStream(shadowOf(editor).getResultIntent().getData())) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertEquals(20, saved.getWidth());
            assertEquals(40, saved.getHeight());
        }
    }
}
