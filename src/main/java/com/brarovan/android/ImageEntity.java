package com.brarovan.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.brarovan.android.MultiTouchController.PositionAndScale;

/**
 * A picture on the collage canvas, drawn from mDrawable around its centre, scaled and turned.
 */
public class ImageEntity extends MultiTouchEntity {
	public Drawable mDrawable;
	private Resources mRes;

	public ImageEntity(Drawable drawable, Resources res) {
		mDrawable = drawable;
		mRes = res;
	}

	/**
	 * Starts unturned, at its own size, or smaller so that its long side is at most half the
	 * screen's short side.
	 */
	@Override
	public void load(Context context, float x, float y) {
		DisplayMetrics metrics = mRes.getDisplayMetrics();
		mWidth = mDrawable.getIntrinsicWidth();
		mHeight = mDrawable.getIntrinsicHeight();
		// With a 1080x1920 screen, a 2000x1500 image gets 540 / 2000 = 0.27. A 400x300 image gets
		// 1.35, which is capped to 1, so small images are never enlarged.
		float fit = Math.min(metrics.widthPixels, metrics.heightPixels) / 2f / Math.max(mWidth, mHeight);
		mScaleX = mScaleY = Math.min(1, fit);
		mAngle = 0;
		mCenterX = x;
		mCenterY = y;
	}

	@Override
	public void unload() {
		mDrawable = null;
	}

	@Override
	public void draw(Canvas canvas) {
		// An unloaded entity draws nothing.
		if (mDrawable == null)
			return;
		canvas.save();
		canvas.translate(mCenterX, mCenterY);
		// The angle is kept in radians, but Canvas.rotate takes degrees.
		canvas.rotate((float) Math.toDegrees(mAngle));
		// The order is translate, rotate, scale, so the picture turns and scales about its own
		// centre.
		canvas.scale(mScaleX, mScaleY);
		// The bounds are centred on the origin, and the far edge is width - width / 2 so odd sizes
		// keep every pixel: a width of 5 spans -2 to 3.
		mDrawable.setBounds(-mWidth / 2, -mHeight / 2, mWidth - mWidth / 2, mHeight - mHeight / 2);
		mDrawable.draw(canvas);
		canvas.restore();
	}

	/** Whether (x, y) falls on the picture as it is placed, scaled and turned. */
	public boolean containsPoint(float x, float y) {
		// Undoes the draw transform: turns the point back by the angle about the centre, divides
		// out the scale, then compares it with the unscaled half size.
		double cos = Math.cos(-mAngle), sin = Math.sin(-mAngle);
		double dx = x - mCenterX, dy = y - mCenterY;
		double localX = (dx * cos - dy * sin) / mScaleX, localY = (dx * sin + dy * cos) / mScaleY;
		return Math.abs(localX) <= mWidth / 2f && Math.abs(localY) <= mHeight / 2f;
	}

	public boolean setPos(PositionAndScale newImgPosAndScale) {
		mCenterX = newImgPosAndScale.getXOff();
		mCenterY = newImgPosAndScale.getYOff();
		mScaleX = newImgPosAndScale.getScaleX();
		mScaleY = newImgPosAndScale.getScaleY();
		mAngle = newImgPosAndScale.getAngle();
		// The new position is always accepted.
		return true;
	}

	/** The picture as a bitmap, for the editor. */
	public Bitmap returnSelectedImageBitmap() {
		// Requires mDrawable to be a BitmapDrawable; any other kind throws ClassCastException
		// here.
		return ((BitmapDrawable) mDrawable).getBitmap();
	}
}
