/*
 * Darkens the image while it is pressed by laying a translucent black filter over it, and clears
 * the filter once the press ends.
 */
package com.galvito.mf.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * 按下时变暗的 ImageView
 */
public class ImageViewClickEffect extends ImageView {

	public ImageViewClickEffect(Context context) {
		super(context);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed()) {
			// Alpha 80 of 255 gives a partial dim, and SRC_ATOP tints only the drawn pixels, so
			// transparent areas stay clear.
			setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
	}
}
