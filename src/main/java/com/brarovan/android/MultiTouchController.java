package com.brarovan.android;

import android.view.MotionEvent;

/**
 * Turns touch events into moves of the object under the finger: one finger drags it, two fingers
 * scale and rotate it about their midpoint, as far as the canvas allows for that object.
 */
public class MultiTouchController<T> {

	/**
	 * The view holding the objects: finds the one under a point, reports and takes its position,
	 * scale and angle.
	 */
	public interface MultiTouchObjectCanvas<T> {
		T getDraggableObjectAtPoint(PointInfo touchPoint);

		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		void selectObject(T obj, PointInfo touchPoint);
	}

	private MultiTouchObjectCanvas<T> objectCanvas;
	private T selectedObject = null;
	/**
	 * Reused on every event, so a move allocates nothing.
	 */
	private PointInfo startPoint = new PointInfo();
	private PointInfo currPoint = new PointInfo();
	private PositionAndScale startPosAndScale = new PositionAndScale();
	private PositionAndScale newPosAndScale = new PositionAndScale();

	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
		this.objectCanvas = objectCanvas;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// On ACTION_POINTER_UP the lifting finger is still in the event, so it is left out.
		boolean lifting = action == MotionEvent.ACTION_POINTER_UP;
		currPoint.set(event, lifting ? event.getActionIndex() : -1);

		if (action == MotionEvent.ACTION_DOWN) {
			// Null when nothing is under the finger; moves are then ignored until the next down.
			selectedObject = objectCanvas.getDraggableObjectAtPoint(currPoint);
			objectCanvas.selectObject(selectedObject, currPoint);
			anchor();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			selectedObject = null;
			objectCanvas.selectObject(null, currPoint);
		} else if (action == MotionEvent.ACTION_POINTER_DOWN || lifting) {
			// a finger came or went: the gesture goes on from here with the fingers now down
			anchor();
		} else if (action == MotionEvent.ACTION_MOVE && selectedObject != null) {
			PositionAndScale s = startPosAndScale;
			// Positions are reckoned from the gesture's start rather than added per event, so
			// rounding does not build up. With a start centre of 100 and the finger going from 50
			// to 80, the centre becomes 130.
			float x = s.xOff + currPoint.x - startPoint.x, y = s.yOff + currPoint.y - startPoint.y;
			float scale = s.scale, scaleX = s.scaleX, scaleY = s.scaleY, angle = s.angle;
			// Scale and angle change only when both the anchor and this event have two fingers; a
			// second finger landing re-anchors first.
			if (currPoint.multiTouch && startPoint.multiTouch) {
				// A span of 200 at the anchor and 300 now turn a scale of 1.5 into 2.25.
				if (s.updateScale)
					scale *= currPoint.span / startPoint.span;
				if (s.updateScaleXY) {
					// Each spread is floored at 1 px, so fingers in line on one axis never divide
					// by zero.
					scaleX *= Math.max(currPoint.dx, 1) / Math.max(startPoint.dx, 1);
					scaleY *= Math.max(currPoint.dy, 1) / Math.max(startPoint.dy, 1);
				}
				// Adds how far the finger line has turned since the anchor; the result is not
				// wrapped and may pass ±π.
				if (s.updateAngle)
					angle += currPoint.angle - startPoint.angle;
			}
			newPosAndScale.set(x, y, s.updateScale, scale, s.updateScaleXY, scaleX, scaleY, s.updateAngle, angle);
			objectCanvas.setPositionAndScale(selectedObject, newPosAndScale, currPoint);
		}
		// Every event is consumed, so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * The current fingers and the object's current state become the new start, so the next move
	 * continues without a jump.
	 */
	private void anchor() {
		startPoint.set(currPoint);
		if (selectedObject != null)
			objectCanvas.getPositionAndScale(selectedObject, startPosAndScale);
	}

	/**
	 * Where the fingers are: the one finger, or the midpoint of the first two with their span,
	 * their spread along each axis and the angle of the line between them.
	 */
	public static class PointInfo {
		private float x, y, span, dx, dy, angle;
		private boolean multiTouch;

		/** Reads the event's fingers, leaving out the one at index skip (-1 for none). */
		private void set(MotionEvent event, int skip) {
			// At most two fingers are read. With one finger the second slot stays 0, so span,
			// spread and angle mean nothing, but they go unused because multiTouch is false.
			float[] xs = new float[2], ys = new float[2];
			int n = 0;
			for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
				if (i != skip) {
					xs[n] = event.getX(i);
					ys[n++] = event.getY(i);
				}
			}
			multiTouch = n == 2;
			x = multiTouch ? (xs[0] + xs[1]) / 2 : xs[0];
			y = multiTouch ? (ys[0] + ys[1]) / 2 : ys[0];
			dx = Math.abs(xs[1] - xs[0]);
			dy = Math.abs(ys[1] - ys[0]);
			// Floored at 1 px, so the scale ratio never divides by zero.
			span = Math.max((float) Math.hypot(dx, dy), 1);
			// In radians, measured from the first finger to the second, between -π and π.
			angle = (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
		}

		public void set(PointInfo other) {
			x = other.x;
			y = other.y;
			span = other.span;
			dx = other.dx;
			dy = other.dy;
			angle = other.angle;
			multiTouch = other.multiTouch;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}

	/**
	 * An object's centre, scale (uniform, or along X and Y) and angle in radians; the update flags
	 * say which of them a gesture may change.
	 */
	public static class PositionAndScale {
		private float xOff, yOff, scale, scaleX, scaleY, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale,
				boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			// Without per-axis scaling, both axes use the uniform scale.
			return updateScaleXY ? scaleX : scale;
		}

		public float getScaleY() {
			return updateScaleXY ? scaleY : scale;
		}

		public float getAngle() {
			return angle;
		}
	}
}
