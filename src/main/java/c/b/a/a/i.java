/*
 * Callback that receives a g_2 result with a list of purchases; d_2 passes one into w.
 */
package c.b.a.a;

import java.util.List;

public interface i {

    void a(g_2 result, List<Purchase> list);
}
