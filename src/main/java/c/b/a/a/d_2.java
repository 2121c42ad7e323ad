/*
 * Connects to the billing service and runs its blocking calls off the main thread. Each call runs
 * on a lazily created thread pool with a timeout, and its result is posted back to the main-thread
 * handler. The inner ServiceConnection sets the service interface h when connected and starts a
 * setup task; it clears h and the state code on disconnect. a() reports readiness only when state,
 * h and the connection are all set.
 */
package c.b.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import com.android.billingclient.api.zzh;
import com.google.android.gms.internal.play_billing.zza;
import com.google.android.gms.internal.play_billing.zzc;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.resources.PurchaseQueryListener;

public class d_2 extends c_2 {
    /**
     * State code: a() needs 2, b() maps 0 and 3 to u.n, and both disconnect and r reset it to 0.
     */
    public int a = 0;
    /**
     * Runnables posted here run on the main thread; both results and timeout checks go through it.
     */
    public final Handler c_4 = new Handler(Looper.getMainLooper());
    public final String b;
    /**
     * The receiver is given the main-thread handler, so its callbacks arrive on the main thread
     * too.
     */
    public final ResultReceiver u_2 = new zzh(this, c_4);
    public final int f;
    public final int g;
    public boolean j;
    public String t;
    public Context e;
    public zza h;
    public a_2 i;
    public w d;
    public boolean r;
    public ExecutorService s;

    public boolean k;
    public boolean l;
    public boolean m;
    public boolean n;
    public boolean o;
    public boolean p;
    public boolean q;


    public d_2(String appname, boolean enablepending, int version,
                      Context context, i listener, int billingType) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException
    {
        String clientversion;
        try {
            // Looks the class and its static field up by reflection; any failure, including a
            // missing class, falls back to the fixed string in the catch.
            Class klass = Class.forName("com.android.billingclient.ktx.BuildConfig"); // com.android.billingclient.ktx.BuildConfig.VERSION_NAME
            Field field = klass.getField("VERSION_NAME");
            clientversion = (String) field.get(null);
        }
        catch (Exception e) { clientversion = "2.2.0"; }


        this.t = appname;
        this.f = version;
        this.g = billingType;
        this.b = clientversion;
        // Keeps the application context, which lives as long as the process, instead of the
        // context passed in.
        this.e = context.getApplicationContext();
        this.d = new w(this.e, listener);
        this.r = enablepending;

    }

    @Override
    public boolean a()
    {
        return
                (
                        (this.a == 2) &&
                        (this.h != null) &&
                        (this.i != null)
                );
    }

    public final g_2 b()
    {
        switch (this.a)
        {
            case 0:
            case 3:
                return u.n;
            default:
                return u.j;
        }
    }

    public final g_2 a(g_2 result)
    {
        // Sends the result with a null list and returns the same result, so a caller can report
        // and return in one statement.
        this.d.b.a.a(result, null);
        return result;
    }

    public final <T> Future<T> a(Callable<T> callable, long timeout, Runnable timeoutRunnable)
    {
        double multiplier = 0.95;
        // The timeout fires slightly early: 30000 ms becomes 28500 ms, with the long cast dropping
        // any fraction.
        long requeststimeout = (long) (timeout * multiplier);
        // Created on first use and reused by every later call.
        if (this.s == null) this.s = Executors.newFixedThreadPool(c.b.a.b.a_2.a);

        Future<T> future;
        try {
            future = this.s.submit(callable);
        }
        catch (Exception e) {
            String message = String.valueOf(e);
            c.b.a.b.a_2.b("BillingClient", new StringBuilder(28 + message.length()).append("Async task throws exception ").append(message).toString());
            // A null return tells the caller that submission failed; onServiceConnected checks for
            // it.
            return null;
        }

        // post a task to the main thread that runs after the timeout
        // and cancels the 'future' if it has not finished by then
        this.c_4.postDelayed(new f0(future, timeoutRunnable), requeststimeout);
        // The caller may ignore this future; the delayed f0 cancels it if it is still running when
        // the timeout expires.
        return future;
    }

    public final class a_2 implements ServiceConnection
    {
        public boolean b;
        public e_2 c_4;
        /**
         * Lock shared with q, which reads c_4 while holding it.
         */
        public final Object a;

        public a_2(e_2 billingclient_listener, zzh receiver)
        {
            this.c_4 = billingclient_listener;
            this.a = new Object();
            this.b = false;
        }

        final d_2 getClient() {
            // Gives r and the static helper access to the enclosing client.
            return d_2.this;
        }

        public static void a(a_2 connection, g_2 result) {
            d_2.a(
                    connection.getClient(),
                    new q(connection, result));
        }


        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            c.b.a.b.a_2.a("BillingClient", "Billing service connected.");

            // h is set before the task is submitted, because the submitted work calls into h.
            d_2.this.h = zzc.zza(service);
            // If 30 s pass first, r resets the state, clears h and reports u.o through a_2.a.
            Future<Object> result =
                    d_2.this.a(new s ( this), 30000L, new r(this));

            if (result == null) {
                // Submission failed, so the result is derived from the current state code via b().
                g_2 billingresult = d_2.this.b();
                d_2.a(d_2.this, new q(this, billingresult));
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name)
        {
            c.b.a.b.a_2.b("BillingClient", "Billing service disconnected.");

            // Clearing both fields makes a() return false until the next connection.
            d_2.this.h = null;
            d_2.this.a = 0;

            synchronized (this.a)
            {
                if ((this.c_4 != null) &&
                        ((PurchaseQueryListener) this.c_4 == null) ) throw new NullPointerException();
                return;
            }
        }
    }

    public static void a(d_2 client, Runnable runnable)
    {
        // Thread.interrupted also clears the flag. A worker interrupted by f0's cancel(true)
        // therefore posts nothing, so the timeout result is the only one delivered.
        if (!Thread.interrupted()) client.c_4.post(runnable);
    }
}
