package settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.milatra.pocketsense.R;

import app.ads.Mp3PickerActivity;

/**
 * The Settings tab: the preferences that WatchService and the receivers read, stored in the
 * default shared preferences under the settings_frag_*_key strings.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
        findPreference(getString(R.string.settings_frag_alarm_tone_key)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (getString(R.string.settings_frag_alarm_custom_tone_entry_value).equals(newValue)) {
                    // Started through the activity, so that MainActivity.onActivityResult gets request 1002.
                    requireActivity().startActivityForResult(new Intent(getActivity(), Mp3PickerActivity.class), 1002);
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity sets the police siren again when the picker is cancelled.
        ListPreference tone = findPreference(getString(R.string.settings_frag_alarm_tone_key));
        tone.setValue(getPreferenceManager().getSharedPreferences().getString(tone.getKey(), tone.getValue()));
    }
}
