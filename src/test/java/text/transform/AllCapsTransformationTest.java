/*
 * Checks AllCapsTransformation under a Turkish configuration: text is upper-cased with the
 * context's locale, the TextView keeps its own lower-case text, and a null source gives null.
 */
package text.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AllCapsTransformationTest {

    @Test
    @Config(qualifiers = "tr")
    public void showsTextUpperCasedInTheContextLocaleAndKeepsNull() {
        Context context = RuntimeEnvironment.getApplication();
        TextView view = new TextView(context);
        view.setText("pocket sense");
        AllCapsTransformation transformation = new AllCapsTransformation(context, 0);
        view.setTransformationMethod(transformation);

        // The Turkish locale upper-cases a dotted i to İ, so the context's locale is what is used.
        assertEquals("POCKET SENSİ", transformation.getTransformation("pocket sensi", view).toString());
        // The transformation changes only what is displayed, never the text the view stores.
        assertEquals("pocket sense", view.getText().toString());
        assertNull(transformation.getTransformation(null, view));
    }
}
