/*
 * Shows text in upper case using the locale from the context's configuration, captured when the
 * object is built, while the underlying text stays unchanged; focus changes are ignored.
 */
package text.transform;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class AllCapsTransformation implements TransformationMethod {
    public final int mode;
    public Locale locale;

    /**
     * Every mode reads the same configuration locale, and it is captured only once here.
     */
    public AllCapsTransformation(Context context, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.locale = context.getResources().getConfiguration().locale;
                break;
            default:
                this.locale = context.getResources().getConfiguration().locale;
                break;
        }
    }

    public void onFocusChanged(View view, CharSequence charSequence, boolean focused, int direction, Rect previouslyFocusedRect) {
    }

    public CharSequence getTransformation(CharSequence charSequence, View view) {
        switch (this.mode) {
            case 0:
                // Null input returns null; for example, "i" under a Turkish locale becomes a
                // dotted capital I.
                return charSequence != null ? charSequence.toString().toUpperCase(locale) : null;
            default:
                return charSequence != null ? charSequence.toString().toUpperCase(locale) : null;
        }
    }
}
