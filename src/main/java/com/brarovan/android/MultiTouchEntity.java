package com.brarovan.android;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Something on the collage canvas: its size, and where its centre is, how far it is scaled and by
 * what angle (radians) it is turned.
 */
public abstract class MultiTouchEntity {
	/**
	 * Unscaled size in pixels, set by load.
	 */
	protected int mWidth, mHeight;
	/**
	 * Scale starts at 1 until load changes it.
	 */
	protected float mCenterX, mCenterY, mScaleX = 1, mScaleY = 1, mAngle;

	/** Places the entity with its centre at (x, y). */
	public abstract void load(Context context, float x, float y);

	/**
	 * Releases the content; after it, ImageEntity draws nothing.
	 */
	public abstract void unload();

	public abstract void draw(Canvas canvas);

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public float getAngle() {
		return mAngle;
	}
}
