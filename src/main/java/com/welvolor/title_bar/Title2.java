/*
 * A title bar that works like Title1, except its right side is a text button. It inflates title2
 * into itself, and its setters configure the back listener, the title, and the right text and its
 * listener.
 */
package com.welvolor.title_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class Title2 extends FrameLayout {
    private ImageView back;
    private TextView rightText;
    private TextView titleText;

    public Title2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout, so the back icon, title and right
        // text are found inside this frame.
        View layout = LayoutInflater.from(context).inflate(R.layout.title2, this);
        this.back = (ImageView) layout.findViewById(R.id.back);
        this.titleText = (TextView) layout.findViewById(R.id.titleText);
        this.rightText = (TextView) layout.findViewById(R.id.rightText);
    }

    public void setBackOnClickListener(OnClickListener listener) {
        this.back.setOnClickListener(listener);
    }

    public void setRightTextContent(String content) {
        this.rightText.setText(content);
        // Setting the text also shows the right-hand button; nothing here hides it again.
        this.rightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        this.rightText.setOnClickListener(listener);
    }

    public void setTitleTextContent(String content) {
        this.titleText.setText(content);
    }
}
