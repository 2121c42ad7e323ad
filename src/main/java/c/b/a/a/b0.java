/*
 * Callable that makes one blocking service call, zzd with API level 9, and never returns a value.
 * Its outcome is posted to the main thread instead: c0 carries the response code and message, and
 * d0 carries any exception.
 */
package c.b.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class b0 implements Callable {
    public final d_2 c_4;
    public final a_2 a;
    public final b_2 b;

    public b0(d_2 client, a_2 params, b_2 listener) {
        this.c_4 = client;
        this.a = params;
        this.b = listener;
    }

    @Override
    public final Object call() {
        Bundle response;
        try {
            // Needs the client's h to be set, which onServiceConnected does; the bundle is built
            // from the params and the client's version string.
            response =
                    this.c_4.h
                            .zzd(
                                    9,
                                    this.c_4.e.getPackageName(),
                            this.a.b,
                                    c.b.a.b.a_2.a(this.a, this.c_4.b));
        } catch (Exception ex) {
            d_2.a(this.c_4, new d0(this, ex));
            // Returning null in both paths means callers get the outcome only through the posted
            // runnable.
            return null;
        }

        // Reads the code and message out of the response bundle, tagging any log lines with
        // BillingClient.
        int responsecode = c.b.a.b.a_2.b(response, "BillingClient");
        String debugmessage = c.b.a.b.a_2.a(response, "BillingClient");

        d_2.a(this.c_4, new c0(this, responsecode, debugmessage));
        return null;
    }
}
