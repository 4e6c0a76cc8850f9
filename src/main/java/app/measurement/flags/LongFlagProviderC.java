/*
 * Supplies one shared FlagProvider whose getValue returns zzno.b.c().C() boxed as an Object; the
 * value is read again each time getValue is called.
 */
package app.measurement.flags;

import com.google.android.gms.internal.measurement.zzno;
import com.google.android.gms.measurement.internal.zzdz;
import com.google.android.gms.measurement.internal.zzea;

public final class LongFlagProviderC implements FlagProvider {

    public static final FlagProvider INSTANCE = new LongFlagProviderC();

    @Override
    public final Object getValue() {
        zzdz<Long> flag = zzea.b;
        return zzno.b.c().C();
    }
}
