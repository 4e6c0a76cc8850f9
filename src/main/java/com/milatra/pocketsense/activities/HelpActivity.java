package com.milatra.pocketsense.activities;

import com.milatra.pocketsense.R;

/**
 * A plain screen with the app's help text.
 */
public class HelpActivity extends AboutActivity {

    public HelpActivity() {
        textRes = R.string.help_text;
    }
}
