package com.evnonex.imageremaker;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips the view it runs on along X (a half turn about its vertical axis), as ImageRemake.flipx mirrors the image
 * left to right. At the half-way point, edge-on, fromView is hidden and toView shown (ImageRemake passes the same
 * view twice).
 */
public class FlipAnimationX extends Animation {

	private final View fromView;
	private final View toView;
	private final Camera camera = new Camera();
	private float centerX;
	private float centerY;

	public FlipAnimationX(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		// 500 ms in all; the views swap when the interpolated time reaches 0.5, edge-on at 90
		// degrees.
		setDuration(500);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Pivot in the view's own pixels: a 400 by 300 view turns about (200, 150).
		centerX = width / 2f;
		centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The second half turns from -90 back to 0, so the view ends face-on and not upside down.
		float degrees = 180f * interpolatedTime;
		// Once past half-way this runs on every frame; setting the same visibility again changes
		// nothing.
		if (interpolatedTime >= 0.5f) {
			degrees -= 180f;
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
		}
		Matrix matrix = t.getMatrix();
		// The camera is saved and restored each frame so rotations do not add up from frame to
		// frame.
		camera.save();
		rotate(camera, degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moves the centre to the origin before the turn and back after it; without both, the view
		// would pivot on its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/**
	 * The axis hook; FlipAnimationY overrides only this.
	 */
	protected void rotate(Camera camera, float degrees) {
		camera.rotateY(degrees);
	}
}
