// Stand-in for the Google Play Billing library, which the registry here does not serve.
// An immutable list backed by an array; b is the empty one.
package com.google.android.gms.internal.play_billing;

public final class zzu extends zzai {
    /** The empty list. */
    public static final zzu b = new zzu(new Object[0]);

    private final Object[] items;

    private zzu(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
