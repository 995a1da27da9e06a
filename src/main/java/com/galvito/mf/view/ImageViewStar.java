package com.galvito.mf.view;

import android.content.Context;
import android.graphics.Color;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galvito.mf.R;

/**
 * Rating bar: draws the red star bitmap over the base image, clipped at lastX, so the grade is the
 * filled width counted in steps of a tenth of the view width.
 */
public class ImageViewStar extends ImageView {
    private boolean isTouchable;
    int lastX = 0;
    OnGradeCallback mOnGradeCallback;
    int step = 1;
    /**
     * Set by setGrade. Until then the first size change shows the bar full (grade 10).
     */
    private boolean graded;
    /**
     * Percentage given by setGradePercent, applied on the first size change; -1 when none.
     */
    private int percent = -1;

    public ImageViewStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public ImageViewStar(Context context) {
        super(context);
        this.init(context, null);
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The clip width is kept between 0 and the bitmap width, so a stale or negative lastX
        // never draws outside the bitmap.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
                R.drawable.star_red);
        Rect bonds =new Rect();
        bonds.bottom = bd.getBitmap().getHeight();
        if (this.lastX < 0) {
            bonds.right = 0;
        } else if (this.lastX >= bd.getBitmap().getWidth()) {
            bonds.right = bd.getBitmap().getWidth();
        } else {
            bonds.right = this.lastX;
        }
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.save();
        canvas.clipRect(bonds);
        canvas.drawBitmap(bd.getBitmap(), new Matrix(), paint);
        canvas.restore();
    }

    public int getGrade() {
        // E.g. width 200 gives step 20, so lastX 140 reads as grade 7. step is 1 until the first
        // size change.
        return this.lastX / this.step;
    }

    public void setGrade(int pr_total_grade) {
        this.lastX = this.step * pr_total_grade;
        this.graded = true;
        this.percent = -1;
        invalidate();
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchable;
        if (!this.isTouchable) {
            isTouchable = this.isTouchable;
        } else {
            float x = event.getX();
            // Snaps the touch down to a whole step, then clamps it to the range 0 to the view
            // width.
            this.lastX = (((int) x) / this.step) * this.step;
            if (this.lastX <= 0) {
                this.lastX = 0;
            }
            if (this.lastX >= getWidth()) {
                this.lastX = getWidth();
            }
            // Every action, whether down, move or up, reports the grade and redraws; returning
            // true keeps the rest of the gesture coming here.
            switch (event.getAction()) {
                default:
                    if (this.mOnGradeCallback != null) {
                        this.mOnGradeCallback.onGetGradeCallback(getGrade());
                    }
                    invalidate();
                    isTouchable = true;
                    break;
            }
        }
        return isTouchable;
    }

    public void setGradePercent(int pr_total_grade) {
        // Takes a percentage of the current width and does not snap it to a step; before layout
        // the width is 0, so the first size change applies the kept percentage.
        this.lastX = (getWidth() * pr_total_grade) / 100;
        this.percent = pr_total_grade;
        invalidate();
    }

    public void setmOnGradeCallback(OnGradeCallback mOnGradeCallback) {
        this.mOnGradeCallback = mOnGradeCallback;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grade set before the first layout, or the filled share of the old width, is kept.
        // With no grade set the bar shows as full (grade 10).
        this.step = w / 10;
        this.lastX = oldw > 0 ? (this.lastX * w) / oldw : this.percent >= 0 ? (w * this.percent) / 100
                : this.graded ? this.lastX * this.step : w;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewStar);
            // Index 0 of the ImageViewStar styleable; touch stays off unless the attribute is
            // given.
            if (a.hasValue(0)) {
                this.isTouchable = a.getBoolean(0, false);
            }
            a.recycle();
        }
    }

    public interface OnGradeCallback {
        void onGetGradeCallback(int i);
    }
}
