package settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.milatra.pocketsense.R;

/**
 * The Settings tab: the preferences that WatchService and the receivers read, stored in the
 * default shared preferences under the settings_frag_*_key strings.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
    }
}
