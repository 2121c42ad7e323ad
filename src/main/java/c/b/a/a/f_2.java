/*
 * Plain parameter holder; m reads c as its single item, and f starts at 0.
 */
package c.b.a.a;

public class f_2  {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public SkuDetails g;
    public boolean h;
    public int f = 0;
}
