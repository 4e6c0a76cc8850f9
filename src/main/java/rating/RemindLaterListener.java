/*
 * Handles the remind-later button by writing the same preferences as the rating submit path: it
 * stores a first-choice timestamp if none exists yet, then sets the show flag to false.
 */
package rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class RemindLaterListener implements DialogInterface.OnClickListener {

    /**
     * Supplies the context whose shared preferences are written.
     */
    public final RatingDialogBuilder dialog;

    public RemindLaterListener(RatingDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The preference file name and keys must match those used by RatingDialogBuilder.
        final SharedPreferences prefs = dialog.context.getSharedPreferences("com.kila.apprater_dialog.lars.prefs", Context.MODE_PRIVATE);

        // -1 marks that no time has been stored; an existing value is never overwritten.
        if (prefs.getLong("com.kila.apprater_dialog.lars.days", -1) == -1) {
            prefs.edit()
                    .putLong("com.kila.apprater_dialog.lars.days", System.currentTimeMillis())
                    .apply();
        }
        dialog.context.getSharedPreferences("com.kila.apprater_dialog.lars.prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("com.kila.apprater_dialog.lars.show", false)
                .apply();
    }
}
