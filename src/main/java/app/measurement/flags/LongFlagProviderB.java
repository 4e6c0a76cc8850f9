/*
 * Supplies one shared FlagProvider whose getValue returns zznl.b.a.c().c() as an Object; nothing
 * is cached, so each call walks the chain again.
 */
package app.measurement.flags;

import com.google.android.gms.internal.measurement.zznl;
import com.google.android.gms.measurement.internal.zzdz;
import com.google.android.gms.measurement.internal.zzea;

public final class LongFlagProviderB implements FlagProvider {

    public static final FlagProvider INSTANCE = new LongFlagProviderB();

    @Override
    public final Object getValue() {
        zzdz<Long> flag = zzea.b;
        return zznl.b.a.c().c();
    }
}
