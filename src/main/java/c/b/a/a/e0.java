/*
 * Runnable that reports the fixed result u.o to the listener it holds.
 */
package c.b.a.a;

public final class e0 implements Runnable {
    public final b_2 b;

    public e0(b_2 listener) {
        this.b = listener;
    }

    @Override
    public final void run() {
        this.b.a(u.o);
    }
}
