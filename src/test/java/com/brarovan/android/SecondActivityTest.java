/*
 * Tests SecondActivity's selection flow. The gallery button starts a request that resolves to
 * CustomGalleryActivity. The URI strings it returns under "all_path" fill the GalleryAdapter grid,
 * with repeats and very small images left out. Tapping a cell and confirming removes it, Next
 * needs a non-empty grid before it starts CollageActivity, and Back deletes ImageRemake's
 * temporary image. pick runs the picker as its own Robolectric activity and hands its result back
 * by hand, because built activities do not pass results to each other.
 */
package com.brarovan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.evnonex.imageremaker.ImageRemake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondActivityTest {
    /**
     * Declared before activity, so the media provider and device settings exist when the activity
     * field is built.
     */
    private final Context context = TestSupport.device();
    /**
     * JUnit makes a new instance per test method, so each test starts with an empty grid.
     */
    private final SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();

    /** Opens the picker from the gallery button, taps the given cells and presses OK. */
    private Intent pick(int... cells) {
        activity.findViewById(R.id.gallery).performClick();
        // The request is taken from Robolectric's started-for-result queue; nothing is actually
        // launched.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Resolving through the package manager checks that the request reaches
        // CustomGalleryActivity.
        assertEquals(CustomGalleryActivity.class.getName(), context.getPackageManager().resolveActivity(request, 0).activityInfo.name);
        Activity picker = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(request)).setup().get();
        GridView grid = picker.findViewById(R.id.gridGallery);
        for (int cell : cells) {
            // A cell is an adapter position; it is also used as the child index, which holds while
            // the grid shows its first rows.
            grid.performItemClick(grid.getChildAt(cell), cell, cell);
        }
        picker.findViewById(R.id.btnGalleryOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Passing the original request lets SecondActivity's onActivityResult see the request code
        // it used.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(picker).getResultIntent();
    }

    private ArrayList<String> grid() {
        GalleryAdapter adapter = (GalleryAdapter) ((GridView) activity.findViewById(R.id.gridGallery)).getAdapter();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            paths.add(adapter.getItem(i).sdcardPath);
        }
        return paths;
    }

    /**
     * With three pictures in the picker, cells 0 and 2 are a and b. The later pick of cells 0 and
     * 1 (a again and the 4×4 picture) leaves the grid unchanged.
     */
    @Test
    public void pickedImagesFillTheGridWithoutRepeatsOrTinyOnes() throws Exception {
        Uri a = TestSupport.putImage(context, "a.png", 40, 30, Color.RED);
        Uri tiny = TestSupport.putImage(context, "tiny.png", 4, 4, Color.GREEN);
        Uri b = TestSupport.putImage(context, "b.png", 30, 40, Color.BLUE);

        Intent result = pick(0, 2);
        assertArrayEquals(new String[]{a.toString(), b.toString()}, result.getStringArrayExtra("all_path"));
        assertEquals(Arrays.asList(a.toString(), b.toString()), grid());

        pick(0, 1);
        assertEquals(Arrays.asList(a.toString(), b.toString()), grid());
    }

    private void twoImages() throws Exception {
        Uri a = TestSupport.putImage(context, "a.png", 40, 30, Color.RED);
        Uri b = TestSupport.putImage(context, "b.png", 30, 40, Color.BLUE);
        // Picks both pictures, which are the picker's first two cells.
        pick(0, 1);
    }

    @Test
    public void tapAndYesRemovesTheImage() throws Exception {
        twoImages();
        // Kept before removal to compare with what remains.
        String second = grid().get(1);
        GridView grid = activity.findViewById(R.id.gridGallery);
        // Tapping a cell asks for confirmation; the positive button removes that cell's image.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(second), grid());
    }

    @Test
    public void nextOpensTheCollageWithTheImages() throws Exception {
        activity.findViewById(R.id.next).performClick();
        // With an empty grid Next only shows this toast.
        assertEquals("please select images from gallery", ShadowToast.getTextOfLatestToast());

        twoImages();
        activity.findViewById(R.id.next).performClick();
        Intent collage = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        // The collage gets the grid's paths in grid order.
        assertEquals(grid(), collage.getStringArrayListExtra("items_to_parse"));
    }

    @Test
    public void backDeletesTheEditorsTempImage() throws Exception {
        // ImageRemake.imageUriQ is static, so setting it here stands for an editor session that
        // left a temporary image behind.
        ImageRemake.imageUriQ = TestSupport.putImage(context, "temp.png", 10, 10, Color.RED);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        try (Cursor cursor = context.getContentResolver().query(ImageRemake.imageUriQ, null, null, null, null)) {
            // Back finishes the activity and removes that image's media store row.
            assertEquals(0, cursor.getCount());
        }
    }
}
