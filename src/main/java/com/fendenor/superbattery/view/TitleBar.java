package com.fendenor.superbattery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendenor.superbattery.R;

/**
 * A screen's title bar: a centred title, a left back button that can carry a title of its own,
 * and a right button holding the ImageView title_right_btn. Both buttons start hidden.
 */
public class TitleBar extends RelativeLayout {
    private final TextView mLeftRipple;
    private final TextView mTitle;
    private final View mRightRipple;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        mLeftRipple = findViewById(R.id.title_left);
        mTitle = findViewById(R.id.title_text);
        mRightRipple = findViewById(R.id.title_right);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    /**
     * Shows the title beside the back arrow of the left button.
     */
    public void setTitleLeft(int resId) {
        mLeftRipple.setText("\u2039  " + getContext().getString(resId));
    }

    public void setLeftVisibility(int visibility) {
        mLeftRipple.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        mRightRipple.setVisibility(visibility);
    }

    public View getmLeftRipple() {
        return mLeftRipple;
    }

    public View getmRightRipple() {
        return mRightRipple;
    }
}
