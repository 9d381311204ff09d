/*
 * Shows saving suggestions with two preference rows and two underlined text links. The links open
 * the services protocol and privacy policy screens, the title bar's left button closes the screen,
 * and resume and pause are reported to the analytics helpers under a fixed page name.
 */
package com.fendenor.superbattery.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.base.analytics.AnalyticsHelper;
import com.fendenor.superbattery.ui.activity.main.PrivacyPolicyActivity;
import com.fendenor.superbattery.ui.activity.main.ServicesProtocolsActivity;
import com.fendenor.superbattery.view.PreferenceView;
import com.fendenor.superbattery.view.TitleBar;

public class OptimizeResult extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize_result);

        initViews();
    }

    private TitleBar titleBar;
    private PreferenceView deepSavingView, smartSavingView;
    private TextView servicesProtocolsText, privacyPolicyText;

    private void initViews() {

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleLeft(R.string.saving_suggestions);
        titleBar.setRightVisibility(View.GONE);
        titleBar.setLeftVisibility(View.VISIBLE);

        // The right button is hidden above, so this left button is the only title-bar control
        // wired here.
        titleBar.getmLeftRipple().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OptimizeResult.this.finish();
            }
        });


        deepSavingView = findViewById(R.id.shendu_shengdian);
        // These rows send their clicks to onClick along with the two links.
        deepSavingView.setOnClickListener(this);
        smartSavingView = findViewById(R.id.zhineng_shengdian);
        smartSavingView.setOnClickListener(this);
        servicesProtocolsText = findViewById(R.id.services_protocols);
        servicesProtocolsText.setOnClickListener(this);
        String text = getResources().getString(R.string.services_protocols);
        SpannableString spannableString = new SpannableString(text);

        // The span runs from 0 to the full length with no flags, underlining the whole localized
        // string so it reads as a link.
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        servicesProtocolsText.setText(spannableString);

        privacyPolicyText = findViewById(R.id.privacy_policy);
        privacyPolicyText.setOnClickListener(this);
        String policyText = getResources().getString(R.string.privacy_policy);
        SpannableString policySpannable = new SpannableString(policyText);

        policySpannable.setSpan(new UnderlineSpan(), 0, policyText.length(), 0);
        privacyPolicyText.setText(policySpannable);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the two calls pair up
        // for this screen.
        AnalyticsHelper.onPageStart(this, "OptimizeResult");
        AnalyticsHelper.onActivityResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(this, "OptimizeResult");
        AnalyticsHelper.onActivityPause(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the stored fields, so each link's click maps to
        // exactly one target activity.
        if (servicesProtocolsText == view) {
            startActivity(new Intent(this, ServicesProtocolsActivity.class));
        } else if (privacyPolicyText == view) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }

    }
}
