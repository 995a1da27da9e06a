package com.galvito.mf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 重写父类的方法，测绘对应的大小
 *
 */
public class ImageViewScroll extends ImageView {

    /**
     * Height taken from the layout params; 0 means no fixed height.
     */
    int height = 0;

    public ImageViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewScroll(Context context) {
        super(context);
    }

    /**
     * Records the requested height so onMeasure can force it; params must not be null.
     */
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        height = params.height;
        super.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A zero or negative height falls back to the size the parent offers; either way the height spec is
        // forced to EXACTLY.
        int heightSpec = MeasureSpec.makeMeasureSpec(
                (height <= 0) ? MeasureSpec.getSize(heightMeasureSpec) : height,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

}
