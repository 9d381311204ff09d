/*
 * Shows a title bar with a back button and a single block of text, with the title and text chosen
 * as string resources at construction. Android creates the activity through the public no-argument
 * constructor, which picks the services protocol; subclasses pass their own pair to the protected
 * constructor. Each resume and pause is reported to analytics under the runtime class's simple
 * name, so a subclass is counted as its own page.
 */
package com.fendenor.superbattery.ui.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.base.analytics.AnalyticsHelper;
import com.fendenor.superbattery.view.TitleBar;

/**
 * Shows the services protocol.
 */
public class ServicesProtocolsActivity extends Activity {
    /**
     * These are string resource ids, fixed before onCreate reads them.
     */
    private final int mTitle;
    private final int mText;

    public ServicesProtocolsActivity() {
        this(R.string.services_protocols, R.string.services_protocols_text);
    }

    /**
     * For a screen that shows another text in this layout.
     */
    protected ServicesProtocolsActivity(int title, int text) {
        mTitle = title;
        mText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleLeft(mTitle);
        titleBar.setLeftVisibility(View.VISIBLE);
        // The back button only finishes this screen.
        titleBar.getmLeftRipple().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.text_content)).setText(mText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd.
        AnalyticsHelper.onPageStart(this, getClass().getSimpleName());
        AnalyticsHelper.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(this, getClass().getSimpleName());
        AnalyticsHelper.onActivityPause(this);
    }
}
