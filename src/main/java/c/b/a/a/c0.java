/*
 * Runnable posted by b0 that builds a g_2 from the service's response code and debug message. It
 * then passes that result to b0's listener on the main thread.
 */
package c.b.a.a;

public final class c0 implements Runnable {
    public final b0 d;
    public final int b;
    public final String c_4;

    public c0(b0 task, int responseCode, String debugMessage) {
        this.d = task;
        this.b = responseCode;
        this.c_4 = debugMessage;
    }

    @Override
    public final void run() {
        b_2 listener = this.d.b;

        g_2.a_2 builder = g_2.a();
        builder.a = this.b;
        builder.b = this.c_4;

        // Runs on the main thread, because b0 delivers it through d_2.a's handler post.
        listener.a(builder.a());
    }
}
