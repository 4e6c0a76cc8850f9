/*
 * Collects resource ids in a fluent Builder and turns them into an ActionDialog in show(). Each
 * setter stores one id and returns the builder for chaining. show skips every part whose id is
 * still 0 and adds each button through addButton, which wraps an optional callback so that the
 * callback gets the dialog and a fixed DialogAction. There is no setter for onPositive and
 * onNegative; callers assign these public fields directly before show, and show reads them only
 * then.
 */
package k1;

import android.content.Context;
import android.content.DialogInterface;

import x0.ActionDialog;
import x0.DialogAction;

/**
 * Info and tip dialogs: a title, a text, an icon and up to three buttons, each given as a resource
 * id; 0 leaves a part out. The neutral button only closes the dialog.
 */
public class SenseDialog {

    /**
     * A fresh builder holds 0 ids and null callbacks, so showing it unchanged gives a dialog with
     * no title, text, icon or buttons.
     */
    public static class Builder {
        public final Context context;
        public int titleRes;
        public int contentRes;
        public int iconRes;
        public int positiveTextRes;
        public int negativeTextRes;
        public int neutralTextRes;
        public ActionDialog.ButtonCallback onPositive;
        public ActionDialog.ButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder content(int contentRes) {
            this.contentRes = contentRes;
            return this;
        }

        public Builder icon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder positiveText(int positiveTextRes) {
            this.positiveTextRes = positiveTextRes;
            return this;
        }

        public Builder negativeText(int negativeTextRes) {
            this.negativeTextRes = negativeTextRes;
            return this;
        }

        public Builder neutralText(int neutralTextRes) {
            this.neutralTextRes = neutralTextRes;
            return this;
        }

        public ActionDialog show() {
            ActionDialog dialog = new ActionDialog(context);
            if (titleRes != 0) dialog.setTitle(titleRes);
            // getText keeps any styling spans of the string resource, which setMessage accepts as
            // a CharSequence.
            if (contentRes != 0) dialog.setMessage(context.getText(contentRes));
            if (iconRes != 0) dialog.setIcon(iconRes);
            addButton(dialog, DialogInterface.BUTTON_POSITIVE, positiveTextRes, onPositive, DialogAction.POSITIVE);
            addButton(dialog, DialogInterface.BUTTON_NEGATIVE, negativeTextRes, onNegative, DialogAction.NEGATIVE);
            addButton(dialog, DialogInterface.BUTTON_NEUTRAL, neutralTextRes, null, null);
            dialog.show();
            return dialog;
        }

        public final void addButton(final ActionDialog dialog, int which, int textRes,
                                    final ActionDialog.ButtonCallback callback, final DialogAction action) {
            // A 0 text id returns before setButton, so that button is left out entirely rather
            // than shown blank.
            if (textRes == 0) return;
            dialog.setButton(which, context.getText(textRes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The callback gets this ActionDialog and the action captured at setup, rather
                    // than the DialogInterface and int that Android passes, so one callback can
                    // serve both buttons and tell them apart.
                    if (callback != null) callback.onClick(dialog, action);
                }
            });
        }
    }
}
