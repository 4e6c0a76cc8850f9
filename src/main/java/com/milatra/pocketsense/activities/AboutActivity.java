/*
 * Builds its content in code: a padded TextView inside a ScrollView, showing the string resource
 * held in textRes. A subclass can change textRes in its constructor, because onCreate reads it
 * only later.
 */
package com.milatra.pocketsense.activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.milatra.pocketsense.R;

/**
 * A plain screen with the app's about text; HelpActivity shows its help text the same way.
 */
public class AboutActivity extends AppCompatActivity {
    public int textRes = R.string.about_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // Converts 16 dp to pixels. With an xhdpi density of 2.0 this is 32 px on each side; the
        // cast truncates any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(textRes);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
