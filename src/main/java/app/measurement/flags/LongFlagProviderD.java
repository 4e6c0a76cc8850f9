/*
 * Supplies one shared FlagProvider whose getValue returns zzoy.b.c().e() as an Object; callers
 * reach it through INSTANCE, and nothing is stored between calls.
 */
package app.measurement.flags;

import com.google.android.gms.internal.measurement.zzoy;
import com.google.android.gms.measurement.internal.zzdz;
import com.google.android.gms.measurement.internal.zzea;

public final class LongFlagProviderD implements FlagProvider {

    public static final FlagProvider INSTANCE = new LongFlagProviderD();

    @Override
    public final Object getValue() {
        zzdz<Long> flag = zzea.b;
        return zzoy.b.c().e();
    }
}
