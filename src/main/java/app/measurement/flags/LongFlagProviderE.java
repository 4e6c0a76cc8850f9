/*
 * Supplies one shared FlagProvider whose getValue returns zzpz.b.a.c().c() boxed as an Object;
 * each call walks the chain again and nothing is cached.
 */
package app.measurement.flags;

import com.google.android.gms.internal.measurement.zzpz;
import com.google.android.gms.measurement.internal.zzdz;
import com.google.android.gms.measurement.internal.zzea;

public final class LongFlagProviderE implements FlagProvider {

    public static final FlagProvider INSTANCE = new LongFlagProviderE();

    @Override
    public final Object getValue() {
        zzdz<Long> flag = zzea.b;
        return zzpz.b.a.c().c();
    }
}
