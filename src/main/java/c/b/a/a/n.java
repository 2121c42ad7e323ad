/*
 * Callable that forwards its stored API level, type, SKU and extra bundle to h.zza along with the
 * package name. It returns the service's answer unchanged.
 */
package c.b.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class n implements Callable {
    public final d_2 e;
    public final int a;
    public final String b;
    public final String c;
    public final Bundle d;

    public n(d_2 client, int apiVersion, String type, String sku, Bundle extraParams) {
        this.e = client;
        this.a = apiVersion;
        this.b = type;
        this.c = sku;
        this.d = extraParams;
    }

    @Override
    public final Object call() {
        d_2 client = this.e;
        // The null sits between the SKU and the extra bundle in the call; h must be set, or this
        // throws NullPointerException.
        return client.h.zza(this.a, client.e.getPackageName(), this.b, this.c, null, this.d);
    }
}
