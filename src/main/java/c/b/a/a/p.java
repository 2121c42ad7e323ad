/*
 * Callable that calls h.zza with API level 3, the package name, the stored type and token, and
 * returns the result.
 */
package c.b.a.a;

import java.util.concurrent.Callable;

public final class p implements Callable
{
    public final d_2 c;
    public final String a;
    public final String b;

    public p(d_2 client, String type, String token) {
        this.c = client;
        this.a = type;
        this.b = token;
    }

    @Override
    public final Object call() {
        d_2 client = this.c;
        // The cast gives the null argument the static type String, which controls which zza
        // overload is chosen.
        return client.h.zza(3, client.e.getPackageName(), this.a, this.b, (String) null);
    }
}
