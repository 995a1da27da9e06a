/*
 * Subclass of the library CircleImageView that only forwards the layout constructor, adding no
 * behaviour.
 */
package com.galvito.mf.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片，实现见 com.welvolor.circle_image_view.CircleImageView
 */
public class CircleImageView extends com.welvolor.circle_image_view.CircleImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
