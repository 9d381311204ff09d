package com.fendenor.superbattery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: the title and summary given by android:title and android:summary in the
 * layout.
 */
public class PreferenceView extends LinearLayout {
    /** Sorted by id, as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.title, android.R.attr.summary};

    public PreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        title.setTextSize(16);
        addView(title);
        TextView summary = new TextView(context);
        summary.setText(a.getText(1));
        addView(summary);
        a.recycle();
    }
}
