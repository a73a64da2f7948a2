/*
 * Draws a stack of image entities built from the bitmaps in CollageActivity.bitmapArray and lets
 * multi-touch gestures move, scale and rotate them. Each touch goes first to the collage
 * activity's gesture detector and then to a MultiTouchController. The controller calls back into
 * this view to find the entity under a finger, bring it to the top, read its current transform and
 * apply a new one. The order of mImages is both the draw order and the reverse hit-test order, so
 * the last element is the topmost image. A trackball click cycles the mode bits that decide
 * whether rotation and per-axis scaling are offered.
 */
package com.brarovan.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.brarovan.android.MultiTouchController.MultiTouchObjectCanvas;
import com.brarovan.android.MultiTouchController.PointInfo;
import com.brarovan.android.MultiTouchController.PositionAndScale;

import java.util.ArrayList;

public class PhotoSortrView extends View implements
		MultiTouchObjectCanvas<MultiTouchEntity> {
	/**
	 * Set on every touch to the last entity in mImages, which is the one drawn on top.
	 */
	static ImageEntity e_image;
	public static Bitmap currentBitmap;
	public static Drawable currentDrawable;
	private static final float SCREEN_MARGIN = 100;
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;

	public ArrayList<MultiTouchEntity> mImages = new ArrayList<MultiTouchEntity>();
	/**
	 * Shares the activity's static list. init reads it during construction, so it must be filled
	 * before this view is created.
	 */
	public final ArrayList<Bitmap> bitmapArray = CollageActivity.bitmapArray;

	private MultiTouchController<MultiTouchEntity> multiTouchController = new MultiTouchController<MultiTouchEntity>(
			this);

	private MultiTouchController.PointInfo currTouchPoint = new MultiTouchController.PointInfo();

	private boolean mShowDebugInfo = true;

	private int mUIMode = UI_MODE_ROTATE;

	private Paint mLinePaintTouchPointCircle = new Paint();

	/**
	 * displayWidth and displayHeight follow the current orientation and bound where loadImages
	 * places images.
	 */
	private int width, height, displayHeight, displayWidth;

	static MultiTouchEntity image;

	public PhotoSortrView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	Context context;

	public void setBitmap(ArrayList<Bitmap> bit) {

	}

	private void init(Context context) {

		Resources res = context.getResources();

		// Wraps each shared bitmap in a drawable and adds one entity per bitmap, in list order.
		// currentBitmap and currentDrawable end up holding the last one.
		for (int i = 0; i < bitmapArray.size(); i++) {

			currentBitmap = bitmapArray.get(i);
			currentDrawable = new BitmapDrawable(getResources(), currentBitmap);

			mImages.add(new ImageEntity(currentDrawable, res));
		}

		DisplayMetrics metrics = res.getDisplayMetrics();

		// In landscape the larger screen side becomes the width, otherwise the height. A 1080x2340
		// screen gives 2340x1080 in landscape and 1080x2340 in portrait.
		if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			displayWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
			displayHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		} else {
			displayWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
			displayHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
		}

	}

	public void loadImages(Context context) {
		int numImages = mImages.size();
		for (int i = 0; i < numImages; i++) {
			MultiTouchEntity img = mImages.get(i);
			// Centers each image at a random point at least SCREEN_MARGIN from every edge. With
			// displayWidth 1080, x falls in [100, 980).
			img.load(context, (float) (Math.random() * (displayWidth - 2
					* SCREEN_MARGIN)) + SCREEN_MARGIN,
					(float) (Math.random() * (displayHeight - 2 * SCREEN_MARGIN)) + SCREEN_MARGIN);
		}
	}

	public void unloadImages() {
		int numImages = mImages.size();
		for (int i = 0; i < numImages; i++) {
			mImages.get(i).unload();
		}
		mImages.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			MultiTouchEntity img = mImages.get(i);
			img.draw(canvas);
		}

		if (mShowDebugInfo)
			drawMultitouchDebugMarks(canvas);
	}

	public void trackballClicked() {
		// The modulus is (2|1)+1 = 4, so the mode cycles 1, 2, 3, 0. Mode 0 allows uniform scaling
		// only, and mode 3 allows rotation with separate X and Y scaling.
		mUIMode = (mUIMode + 1) % ((UI_MODE_ANISOTROPIC_SCALE | UI_MODE_ROTATE)
				+ 1);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = 0;
		int n = mImages.size();
		if (n > 0)
			index = n - 1;
		else
			index = 0;

		CollageActivity.gestureDetector.onTouchEvent(event);
		e_image = (ImageEntity) mImages.get(index);
		return multiTouchController.onTouchEvent(event);
	}

	public MultiTouchEntity getDraggableObjectAtPoint(PointInfo touchPoint) {
		float x = touchPoint.getX(), y = touchPoint.getY();

		// Walks from the end because later entries are drawn over earlier ones, so the topmost
		// image under the finger wins.
		for (int i = mImages.size() - 1; i >= 0; i--) {
			ImageEntity im = (ImageEntity) mImages.get(i);
			if (im.containsPoint(x, y))
				return im;
		}

		return null;
	}

	public boolean pointInObjectGrabArea(PointInfo touchPoint,
			MultiTouchEntity obj) {
		return false;
	}

	public void selectObject(MultiTouchEntity obj, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);

		if (obj != null) {
			// Moving the entity to the end makes it draw last and be hit-tested first.
			mImages.remove(obj);
			mImages.add(obj);
		}
		invalidate();
	}

	public void deleteselectObject(MultiTouchEntity obj, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		if (obj != null) {
			mImages.remove(obj);

		}
		invalidate();
	}

	public void getPositionAndScale(MultiTouchEntity img,
			PositionAndScale objPosAndScaleOut) {
		// The bits of mUIMode choose what the controller may change. A uniform scale (the mean of
		// X and Y) is used when the anisotropic bit is clear, separate X and Y scales when it is
		// set, and the angle only when the rotate bit is set.
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
				(img.getScaleX() + img.getScaleY()) / 2.0f,
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, img.getScaleX(),
				img.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0,
				img.getAngle());
	}

	public boolean setPositionAndScale(MultiTouchEntity obj,
			PositionAndScale newObjPosAndScale, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		ImageEntity im = (ImageEntity) obj;
		boolean ok = im.setPos(newObjPosAndScale);
		// Redraws only when the entity accepts the new position and scale.
		if (ok)
			invalidate();
		return ok;
	}

	private void drawMultitouchDebugMarks(Canvas canvas) {

	}
}
