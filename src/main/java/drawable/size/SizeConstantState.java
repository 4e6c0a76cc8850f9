/*
 * Holds a width and height that can be shared, builds a SizeDrawable from them on request, and
 * reports no changing configurations.
 */
package drawable.size;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class SizeConstantState extends Drawable.ConstantState {
    public int height;
    public int width;

    @Override
    public Drawable newDrawable() {
        return new SizeDrawable(this, (Resources) null);
    }

    @Override
    public int getChangingConfigurations() {
        return 0;
    }
}
