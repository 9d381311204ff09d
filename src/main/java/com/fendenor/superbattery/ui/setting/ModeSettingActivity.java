/*
 * Shows the power modes from the power_modes array as a single-choice list, checks the mode stored
 * in AppPrefs, and stores a new mode on each tap. The row position is the stored mode, and
 * GuideSettings uses it as an index into its power factors, so the array's order must match those
 * factors. Resume and pause are reported to analytics under a fixed page name.
 */
package com.fendenor.superbattery.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.base.AppPrefs;
import com.fendenor.superbattery.base.analytics.AnalyticsHelper;
import com.fendenor.superbattery.view.TitleBar;

/**
 * Lists the power modes with the saved one checked; choosing one saves it.
 */
public class ModeSettingActivity extends Activity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_setting);

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleLeft(R.string.mode);
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.getmLeftRipple().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModeSettingActivity.this.finish();
            }
        });

        ListView modeList = findViewById(R.id.mode_list);
        modeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.power_modes)));
        // When no mode is stored, AppPrefs falls back to the resource default, which must
        // therefore be a valid row position.
        modeList.setItemChecked(AppPrefs.getMode(this), true);
        modeList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.onPageStart(this, "ModeSettingActivity");
        AnalyticsHelper.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(this, "ModeSettingActivity");
        AnalyticsHelper.onActivityPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice is stored at once with no confirmation, the list moves its own check mark,
        // and the screen stays open until the back button is pressed.
        AppPrefs.setMode(this, position);
    }
}
