/*
 * Callable that calls h.zza with API level 5. It passes the package name, a one-item list of the
 * params' c, the stored type and "subs", and returns whatever zza returns.
 */
package c.b.a.a;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class m implements Callable {
    public final d_2 c;
    public final f_2 a;
    public final String b;

    public m(d_2 client, f_2 params, String type) {
        this.c = client;
        this.a = params;
        this.b = type;
    }

    @Override
    public final Object call() {
        d_2 client = this.c;

        // Fails with NullPointerException if h is unset, that is, before onServiceConnected or
        // after a disconnect.
        return client.h.zza(
                5,
                client.e.getPackageName(), 
                Arrays.asList(this.a.c), 
                this.b, 
                "subs", 
                null);
    }
}
