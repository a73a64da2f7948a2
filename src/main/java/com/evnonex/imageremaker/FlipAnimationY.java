package com.evnonex.imageremaker;

import android.graphics.Camera;
import android.view.View;

/** FlipAnimationX along Y (about the horizontal axis), as ImageRemake.flipY mirrors the image top to bottom. */
public class FlipAnimationY extends FlipAnimationX {

	public FlipAnimationY(View fromView, View toView) {
		super(fromView, toView);
	}

	/**
	 * Only the axis differs; timing, pivot and the half-way swap come from FlipAnimationX.
	 */
	@Override
	protected void rotate(Camera camera, float degrees) {
		camera.rotateX(degrees);
	}
}
