/*
 * Supplies one shared FlagProvider whose getValue casts the result of zzno.b.c().w() to int, so
 * callers receive a boxed Integer as an Object.
 */
package app.measurement.flags;

import com.google.android.gms.internal.measurement.zzno;
import com.google.android.gms.measurement.internal.zzdz;
import com.google.android.gms.measurement.internal.zzea;

public final class IntFlagProviderA implements FlagProvider {

    public static final FlagProvider INSTANCE = new IntFlagProviderA();

    @Override
    public final Object getValue() {
        zzdz<Long> flag = zzea.b;
        return (int) zzno.b.c().w();
    }
}
