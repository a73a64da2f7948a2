/*
 * An ImageView that always measures as a square whose side is the width from normal measurement,
 * whatever height its parent requests.
 */
package com.brarovan.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// keep the view square, using the measured width for both sides
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());

	}
}
