/*
 * Runnable posted by b0 when the service call throws. It logs the exception and reports the fixed
 * result u.n to b0's listener.
 */
package c.b.a.a;

public final class d0 implements Runnable {
    public final b0 c_4;
    public final Exception b;

    public d0(b0 task, Exception exception) {
        this.c_4 = task;
        this.b = exception;
    }

    @Override
    public final void run() {
        String valueOf = String.valueOf(this.b);
        // Capacity 32 is the length of the fixed prefix, so the builder holds prefix plus message
        // without growing.
        c.b.a.b.a_2.b("BillingClient", new StringBuilder(32 + valueOf.length()).append("Error acknowledge purchase; ex: ").append(valueOf).toString());

        b_2 listener = this.c_4.b;

        g_2 result = u.n;
        listener.a(result);
    }
}
