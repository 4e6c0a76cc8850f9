/*
 * Narrows a file picker so that directories stay visible and, in file-picking modes, only files
 * ending in .mp3 appear.
 */
package app.ads;

import java.io.File;

public class Mp3FileFilter extends com.nononsenseapps.filepicker.FilePickerFragment {

    @Override
    public boolean isItemVisible(File file) {
        boolean shouldBeShown = super.isItemVisible(file);
        if (!shouldBeShown) return false;
        if (file.isDirectory()) {
            return true;
        }

        // Only the modes in which files can be picked are filtered by extension
        if (mode == 0 || mode == 2) {
            String filename = file.getPath();
            // The extension is cut at the last dot of the whole path, so "Song.MP3" shows, while
            // "tune.mp3.bak" or a file with no dot is hidden.
            int i = filename.lastIndexOf(".");
            String extension = (i < 0) ? null : filename.substring(i);
            if (extension != null &&
                    (".mp3".equalsIgnoreCase(extension))) {
                return true;
            }

            return false;
        }

        return shouldBeShown;
    }
}
