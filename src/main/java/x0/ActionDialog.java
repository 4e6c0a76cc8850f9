package x0;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The dialog that SenseDialog.Builder shows. A pressed button hands the dialog and its action to
 * the button's callback, then the dialog closes.
 */
public class ActionDialog extends AlertDialog {

    public ActionDialog(Context context) {
        super(context);
    }

    public interface ButtonCallback {
        void onClick(ActionDialog dialog, DialogAction action);
    }
}
