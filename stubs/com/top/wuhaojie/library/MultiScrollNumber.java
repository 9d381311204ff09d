package com.top.wuhaojie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Replacement for the MultiScrollNumber library, which no registry here serves: it shows the
 * number given, without the scrolling.
 */
public class MultiScrollNumber extends TextView {
    public MultiScrollNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        setText(String.valueOf(number));
    }
}
