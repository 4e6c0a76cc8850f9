package app.ads;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.FilePickerFragment;

/**
 * The custom alarm tone's file picker: it lists folders and .mp3 files only.
 */
public class Mp3PickerActivity extends FilePickerActivity {

    @Override
    protected FilePickerFragment getFragment() {
        return new Mp3FileFilter();
    }
}
