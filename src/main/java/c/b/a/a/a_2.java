package c.b.a.a;

/** Class created to wrap params for an acknowledge request*/
public final class a_2 {

    public String a;
    public String b;

    /**
     * The marker is ignored, and callers fill a and b directly.
     */
    public a_2(l marker) {}
}
