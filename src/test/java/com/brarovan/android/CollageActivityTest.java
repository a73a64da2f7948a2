/*
 * Robolectric tests that drive CollageActivity with a red and a blue picture from the media store.
 * They cover touch gestures on the PhotoSortrView canvas, the background choice, saving and
 * sharing the collage through Photoshare, and the double-tap round trip through the ImageRemake
 * editor. Each test first calls openCollage, which runs AsyncTasks inline and idles the main
 * looper so both pictures are on the canvas, then pins their centres so later touches hit known
 * images. touch builds multi-pointer MotionEvents and dispatches them straight to the canvas, so
 * no window input path is involved.
 */
package com.brarovan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.sharekit.Photoshare;
import com.evnonex.imageremaker.ImageRemake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
    /**
     * device() runs in the field initializer, so every test instance has the GL configuration,
     * ANDROID_ID and media provider before openCollage builds the activity.
     */
    private final Context context = TestSupport.device();
    /**
     * Both fields stay null until openCollage sets them.
     */
    private CollageActivity activity;
    private PhotoSortrView canvas;

    /** Opens the collage with a red and a blue picture, the red one at (80, 100), the blue one at (240, 300). */
    private void openCollage() throws Exception {
        // URI strings in this order, handed over under "items_to_parse"; later steps rely on index
        // 0 being the red picture.
        ArrayList<String> items = new ArrayList<>();
        items.add(TestSupport.putImage(context, "red.png", 60, 60, Color.RED).toString());
        items.add(TestSupport.putImage(context, "blue.png", 60, 60, Color.BLUE).toString());
        // AsyncTasks then run on the calling thread, so image loading completes inside the idle
        // below rather than on a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(CollageActivity.class,
                new Intent(context, CollageActivity.class).putStringArrayListExtra("items_to_parse", items)).setup().get();
        // Runs the work posted to the main looper, including the callbacks that put the loaded
        // images on the canvas.
        shadowOf(Looper.getMainLooper()).idle();
        // The canvas is taken as the first child of the coll_images frame; the cast fails if
        // another view comes first.
        canvas = (PhotoSortrView) ((FrameLayout) activity.findViewById(R.id.coll_images)).getChildAt(0);
        assertEquals(2, canvas.mImages.size());
        // Centres are overwritten after loading so the coordinates in the tests below land on a
        // chosen image whatever placement the activity used.
        canvas.mImages.get(0).mCenterX = 80;
        canvas.mImages.get(0).mCenterY = 100;
        canvas.mImages.get(1).mCenterX = 240;
        canvas.mImages.get(1).mCenterY = 300;
    }

    /**
     * xy holds one x, y pair per pointer, with pointer ids 0..n-1 matching their indices; (80,
     * 100) gives one pointer and (90, 130, 110, 130) gives two.
     */
    private static void touch(View view, long time, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time 0 and event time as given; meta state, button state, device, edge flags,
        // source and flags are all 0, with both precisions 1.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragPinchAndTurnTheTouchedImage() throws Exception {
        openCollage();
        // Held by reference because touching reorders mImages.
        MultiTouchEntity red = canvas.mImages.get(0);
        touch(canvas, 0, MotionEvent.ACTION_DOWN, 80, 100);
        // Touching the red image moves it to the end of the list, the top of the drawing order.
        assertSame(red, canvas.mImages.get(1));
        // Dragging by (20, 30) moves the centre from (80, 100) to (100, 130).
        touch(canvas, 10, MotionEvent.ACTION_MOVE, 100, 130);
        touch(canvas, 20, MotionEvent.ACTION_UP, 100, 130);
        assertEquals(100, red.getCenterX(), 0.01);
        assertEquals(130, red.getCenterY(), 0.01);

        // Second gesture: two fingers 20 px apart horizontally, with their midpoint at the image
        // centre (100, 130).
        touch(canvas, 1000, MotionEvent.ACTION_DOWN, 90, 130);
        // The pointer index 1 is packed into the action's index bits alongside
        // ACTION_POINTER_DOWN.
        touch(canvas, 1010, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90, 130, 110, 130);
        // The fingers now sit 40 px apart vertically with the same midpoint: the span doubles (20
        // to 40) and the vector between them turns from (20, 0) to (0, 40), a quarter turn.
        touch(canvas, 1020, MotionEvent.ACTION_MOVE, 100, 110, 100, 150);
        assertEquals(2, red.getScaleX(), 0.01);
        assertEquals(Math.PI / 2, red.getAngle(), 0.01);
        assertEquals(100, red.getCenterX(), 0.01);
        // At scale 2 the 60 px square spans 120 px around y = 130, so y = 70 is on its edge; at
        // scale 1 it would be 30 px outside.
        assertTrue(((ImageEntity) red).containsPoint(100, 70));
    }

    /**
     * The button tagged "1" opens the gallery. A pattern item sets a bitmap background and hides
     * the gallery, while item 0 goes through a dialog and sets a plain ColorDrawable.
     */
    @Test
    public void patternOrPickedColourBecomesTheBackground() throws Exception {
        openCollage();
        View background = activity.findViewById(R.id.background);
        Gallery gallery = activity.findViewById(R.id.gallery);
        // The bottom bar buttons are found by tag, not by id.
        activity.findViewById(R.id.parent_rel).findViewWithTag("1").performClick();
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // The item is clicked with a null view; the listener sees position 3 and id 3.
        gallery.performItemClick(null, 3, 3);
        assertEquals(0xFFE5AC67, ((BitmapDrawable) background.getBackground()).getBitmap().getPixel(0, 0));
        assertEquals(View.GONE, gallery.getVisibility());

        activity.findViewById(R.id.parent_rel).findViewWithTag("1").performClick();
        gallery.performItemClick(null, 0, 0);
        // Position 0 shows a colour dialog instead of applying a pattern; pressing its positive
        // button applies the colour.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the dialog's click run before the background is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, ((ColorDrawable) background.getBackground()).getColor());
    }

    /** Presses Share and returns the intent that starts the share screen. */
    private Intent share() {
        // The button tagged "2" is Share.
        activity.findViewById(R.id.parent_rel).findViewWithTag("2").performClick();
        // Robolectric removes the intent from its started-activity queue, so each call yields the
        // next start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Share writes the collage into the media store and passes its content URI and folder name to
     * Photoshare.
     */
    @Test
    public void shareSavesAJpegUnderCollagePlusAndOpensTheShareScreen() throws Exception {
        openCollage();
        Intent intent = share();
        assertEquals(Photoshare.class.getName(), intent.getComponent().getClassName());
        assertEquals("CollagePlus", intent.getStringExtra("foldername"));
        try (Cursor cursor = context.getContentResolver().query(intent.getData(), null, null, null, null)) {
            cursor.moveToFirst();
            // Any prefix, then Pictures/CollagePlus/, one path segment with no slash, ending in
            // .jpg.
            assertTrue(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)).matches(".*/Pictures/CollagePlus/[^/]+\\.jpg"));
        }
        try (InputStream in = context.getContentResolver().openInputStream(intent.getData())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeStream(in, null, options);
            assertEquals("image/jpeg", options.outMimeType);
            // Only the header fields are checked; the saved width equals the capture view's width,
            // so the view is saved at one image pixel per view pixel.
            assertEquals(activity.findViewById(R.id.capture).getWidth(), options.outWidth);
        }
    }

    /**
     * Two down/up pairs 150 ms apart on the red centre count as a double tap and open the editor
     * for that image. The editor's result then swaps in a new drawable and deletes the temporary
     * copy.
     */
    @Test
    public void doubleTapEditsTheTouchedImageAndTheResultReplacesIt() throws Exception {
        openCollage();
        touch(canvas, 0, MotionEvent.ACTION_DOWN, 80, 100);
        touch(canvas, 50, MotionEvent.ACTION_UP, 80, 100);
        touch(canvas, 150, MotionEvent.ACTION_DOWN, 80, 100);
        touch(canvas, 200, MotionEvent.ACTION_UP, 80, 100);
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageRemake.class.getName(), editor.getComponent().getClassName());
        // The editor receives the eight tool titles.
        assertEquals(8, editor.getStringArrayExtra("tool_title").length);
        try (InputStream in = context.getContentResolver().openInputStream(editor.getData())) {
            // (30, 30) is the centre of the 60 px picture; the check uses a tolerance instead of
            // exact red, since the exported copy need not keep the exact value.
            int pixel = BitmapFactory.decodeStream(in).getPixel(30, 30);
            assertTrue(Color.red(pixel) > 240 && Color.blue(pixel) < 16);
        }

        // Robolectric answers MediaStore.Images.Media.getBitmap with a blank bitmap, so the
        // picture is checked by identity: a new one takes the touched image's place.
        ImageEntity touched = PhotoSortrView.e_image;
        // The old drawable is kept so that its replacement can be checked by identity.
        Drawable before = touched.mDrawable;
        Uri edited = TestSupport.putImage(context, "edited.png", 50, 50, Color.GREEN);
        // Result code 9 is the code ImageRemake sets on Done, as ImageRemakeTest asserts.
        shadowOf(activity).receiveResult(editor, 9, new Intent().setData(edited));
        assertNotSame(before, touched.mDrawable);
        assertTrue(touched.mDrawable instanceof BitmapDrawable);
        try (Cursor cursor = context.getContentResolver().query(editor.getData(), null, null, null, null)) {
            // The temporary image the editor was given no longer has a row in the media store.
            assertEquals(0, cursor.getCount());
        }
        // The entity object stays on the canvas; only its drawable changes.
        assertTrue(canvas.mImages.contains(touched));
    }

    @Test
    public void shareScreenShowsTheCollageAndSendsItThroughTheChooser() throws Exception {
        openCollage();
        Intent intent = share();
        Photoshare photoshare = Robolectric.buildActivity(Photoshare.class, intent).setup().get();
        assertNotNull(((ImageView) photoshare.findViewById(R.id.share_image)).getDrawable());
        assertEquals("Saved in Pictures/CollagePlus", ((TextView) photoshare.findViewById(R.id.saved_path)).getText().toString());
        // Advancing the looper clock by a second runs delayed posts, after which the ad container
        // is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, photoshare.findViewById(R.id.nativeAdContainer).getVisibility());

        photoshare.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(photoshare).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose stream is the same URI that Share passed to
        // Photoshare.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(intent.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
