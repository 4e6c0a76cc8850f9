/*
 * Dialog button listener whose click handler takes no action.
 */
package rating;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(RatingDialogBuilder dialog) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
