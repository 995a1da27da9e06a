/*
 * A title bar that inflates the title1 layout into itself and keeps references to its back icon,
 * title text and right-hand icon. The setters below configure these: click listeners for the
 * icons, the title string and the right icon's image.
 */
package com.welvolor.title_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class Title1 extends FrameLayout {
    private ImageView back;
    private ImageView rightImageView;
    private TextView titleText;

    public Title1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated layout to the frame, so the lookups below
        // search this frame's children.
        View layout = LayoutInflater.from(context).inflate(R.layout.title1, this);
        this.back = (ImageView) layout.findViewById(R.id.back);
        this.titleText = (TextView) layout.findViewById(R.id.titleText);
        this.rightImageView = (ImageView) layout.findViewById(R.id.rightImageView);
    }

    public void setBackOnClickListener(OnClickListener listener) {
        this.back.setOnClickListener(listener);
    }

    public void setRightImageView(int resourceId) {
        this.rightImageView.setImageResource(resourceId);
        // Giving the icon an image is also what shows it; no method here hides it again.
        this.rightImageView.setVisibility(View.VISIBLE);
    }

    public void setRightImageViewOnClickListener(OnClickListener listener) {
        this.rightImageView.setOnClickListener(listener);
    }

    public void setTitleTextContent(String content) {
        this.titleText.setText(content);
    }
}
