/*
 * Result carrying an int code, built through the nested a_2 builder. The static a() creates the
 * builder, whose constructor ignores its argument.
 */
package c.b.a.a;

public final class g_2 {
    public int a;


    public static class a_2 {
        public int a;
        public String b;

        public a_2(t builder) { }

        public g_2 a() {
            g_2 result = new g_2();
            // Only field a is copied into the result.
            result.a = this.a;
            return result;
        }
    }

    public static a_2 a() { return new a_2(null); }
}
