/*
 * Stand-in for the NoNonsense file picker library (com.nononsenseapps.filepicker). The registry
 * serves it only for the old Android support library, whose resources aapt cannot compile beside
 * androidx appcompat's, so this small replacement has only what PocketSense uses.
 */
package com.nononsenseapps.filepicker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a FilePickerFragment. A tapped file is answered with RESULT_OK and a URI whose path is
 * /root/<the file's path>; Back answers RESULT_CANCELED, as any activity does.
 */
public class FilePickerActivity extends AppCompatActivity {
    /** The folder to list first; without it the device's external storage is listed. */
    public static final String EXTRA_START_PATH = "nononsense.intent.START_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, getFragment()).commit();
        }
    }

    /** The list that this picker shows; an app's subclass hands in its own. */
    protected FilePickerFragment getFragment() {
        return new FilePickerFragment();
    }
}
