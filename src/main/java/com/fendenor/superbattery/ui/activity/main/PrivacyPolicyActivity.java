/*
 * Reuses the services-protocol screen with the privacy policy's title and text.
 */
package com.fendenor.superbattery.ui.activity.main;

import com.fendenor.superbattery.R;

/**
 * Shows the privacy policy.
 */
public class PrivacyPolicyActivity extends ServicesProtocolsActivity {
    public PrivacyPolicyActivity() {
        super(R.string.privacy_policy, R.string.privacy_policy_text);
    }
}
