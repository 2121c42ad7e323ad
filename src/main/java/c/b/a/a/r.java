package c.b.a.a;

public final class r implements Runnable
{
    public final d_2.a_2 b;

    public r(d_2.a_2 connection) {
        this.b = connection;
    }

    @Override
    public final void run() {
        d_2 client = this.b.getClient();
        client.a = 0;
        client.h = null;

        d_2.a_2.a(this.b, u.o);
    }
}
