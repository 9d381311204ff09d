/*
 * Shows a first-run questionnaire: it fills three spinners with a leading prompt plus choices,
 * displays the device brand, model and Android release, and on the next button saves the three
 * selected positions through GuideSettings and closes. The title bar's right button skips the
 * guide in two presses, and onResume resets that two-press state and the hint text each time the
 * screen returns. Each resume and pause is also reported to the analytics helpers under a fixed
 * page name.
 */
package com.fendenor.superbattery.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.settings.GuideSettings;
import com.fendenor.superbattery.base.analytics.AnalyticsHelper;
import com.fendenor.superbattery.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initViews();
    }

    private TitleBar titleBar;
    private ImageView skipIcon;
    /**
     * Set by the first skip press and reset in onResume, so a pause between the two presses
     * restarts the confirmation.
     */
    private boolean skipPressed = false;

    private Spinner customSpinner, timeSpinner, durationSpinner;

    private Button nextButton;

    private TextView guideText, phoneInfoText, versionText;

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.guide_info);

        skipIcon = findViewById(R.id.title_right_btn);
        skipIcon.setImageResource(R.mipmap.skip);

        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setLeftVisibility(View.GONE);

        // first press shows a hint, second press skips the guide
        titleBar.getmRightRipple().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // guideText is assigned later in initViews, but clicks only arrive after initViews
                // has finished, so it is set by then.
                if (!skipPressed) {
                    skipPressed = true;
                    guideText.setText(R.string.skip_info);
                } else {
                    GuideSettings.skipGuide();
                    GuideActivity.this.finish();
                }
            }
        });

        guideText = findViewById(R.id.guide_text_id);
        phoneInfoText = findViewById(R.id.guide_info_phone_id2);
        phoneInfoText.setText(Build.BRAND + " " + Build.MODEL);
        versionText = findViewById(R.id.guide_info_verison_id2);
        versionText.setText("Android " + Build.VERSION.RELEASE);

        customSpinner = findViewById(R.id.guide_info_custom_id2);
        // Each list puts the prompt at index 0; ArrayAdapter reports positions as item ids, so the
        // real choices are ids 1 to 3 here and 1 to 5 in the two lists below.
        List<String> data = new ArrayList<>();
        data.add(getText(R.string.prompt_choose).toString());
        data.add(getText(R.string.custom_lightly).toString());
        data.add(getText(R.string.custom_normally).toString());
        data.add(getText(R.string.custom_heavy).toString());
        // Without a separate drop-down resource, ArrayAdapter uses the spinner_dropdown layout for
        // both the closed spinner and its drop-down rows.
        customSpinner.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinner_dropdown, data));

        durationSpinner = findViewById(R.id.guide_info_duration_id2);
        List<String> durationData = new ArrayList<>();
        durationData.add(getText(R.string.prompt_choose).toString());
        durationData.add(getText(R.string.duration_0).toString());
        durationData.add(getText(R.string.duration_1).toString());
        durationData.add(getText(R.string.duration_2).toString());
        durationData.add(getText(R.string.duration_3).toString());
        durationData.add(getText(R.string.duration_4).toString());
        durationSpinner.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinner_dropdown, durationData));

        timeSpinner = findViewById(R.id.guide_info_time_id2);
        List<String> timeData = new ArrayList<>();
        timeData.add(getText(R.string.prompt_choose).toString());
        timeData.add(getText(R.string.time_0).toString());
        timeData.add(getText(R.string.time_1).toString());
        timeData.add(getText(R.string.time_2).toString());
        timeData.add(getText(R.string.time_3).toString());
        timeData.add(getText(R.string.time_4).toString());
        timeSpinner.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinner_dropdown, timeData));

        nextButton = findViewById(R.id.next_btn_id);
        nextButton.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.onPageStart(this, "GuideActivity");
        AnalyticsHelper.onActivityResume(this);

        // Clearing the flag here means a skip confirmation never carries over a pause, and the
        // hint text goes back to the guide prompt.
        skipPressed = false;
        guideText.setText(R.string.guide_info_text);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(this, "GuideActivity");
        AnalyticsHelper.onActivityPause(this);
    }

    @Override
    public void onClick(View view) {
        // Only the next button is registered with this listener; the skip button has its own
        // anonymous listener.
        if (view == nextButton) {
            // item 0 is the "please choose" prompt
            if (customSpinner.getSelectedItemId() == 0 ||
                    durationSpinner.getSelectedItemId() == 0 ||
                    timeSpinner.getSelectedItemId() == 0) {
                // Any unanswered spinner keeps the activity open and shows the failure hint
                // instead of saving.
                guideText.setText(R.string.next_fail);
            } else {
                // Item ids equal positions, so the casts to int cannot overflow; for example,
                // picking the second duration entry saves 2.
                GuideSettings.saveGuideChoices((int) customSpinner.getSelectedItemId(),
                        (int) durationSpinner.getSelectedItemId(),
                        (int) timeSpinner.getSelectedItemId());

                finish();
            }
        }

    }


}
