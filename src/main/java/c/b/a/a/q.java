/*
 * Runnable that delivers a g_2 result to the connection's listener on the main thread, holding the
 * connection's lock. It does nothing if the listener is null.
 */
package c.b.a.a;

import app.resources.PurchaseQueryListener;

public final class q implements Runnable {
    public final d_2.a_2 c;
    public final g_2 b;

    public q(d_2.a_2 connection, g_2 result) {
        this.c = connection;
        this.b = result;
    }

    @Override
    public final void run() {
        // Holding this lock means the read of c_4 and the delivery happen as one step with respect
        // to onServiceDisconnected.
        synchronized (this.c.a)
        {
            if ( (this.c.c_4 == null)) return;

            e_2 listener = this.c.c_4;
            g_2 billingresult = this.b;

            PurchaseQueryListener _listener;
            try {
                // A listener of any other type ends with IllegalMonitorStateException instead of
                // ClassCastException.
                _listener = (PurchaseQueryListener) listener;
            }
            catch (ClassCastException e) { throw new IllegalMonitorStateException(); }
            // Called while the lock is still held, so the callback runs inside the synchronized
            // block.
            _listener.a(billingresult);
        }
    }
}
