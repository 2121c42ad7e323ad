package c.b.a.a;

import java.util.concurrent.Future;

public final class f0 implements Runnable
{
    public final Future b;
    public final Runnable c_4;

    public f0(Future future, Runnable runnable) {
        this.b = future;
        this.c_4 = runnable;
    }

    @Override
    public final void run() {
        // Runs on the main thread after the delay. A finished or cancelled future is left alone
        // and the timeout runnable is skipped.
        if (!this.b.isDone() && !this.b.isCancelled())
        {
            // with true, Thread.interrupt() is used to stop the thread that processes this task
            this.b.cancel(true);
            c.b.a.b.a_2.b("BillingClient", "Async task is taking too long, cancel it!");

            if (this.c_4 != null) this.c_4.run();
        }
    }
}
