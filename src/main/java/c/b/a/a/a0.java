/*
 * Runnable that turns a stored SkuDetails.a_2 into a g_2 result and hands that result, together
 * with the details list, to the listener found in the client's field d.
 */
package c.b.a.a;

import app.resources.PurchaseHistoryListener;

import java.util.List;

public final class a0 implements Runnable {
    public final y c_4;
    public final SkuDetails.a_2 b;

    public a0(y client, SkuDetails.a_2 result) {
        this.c_4 = client;
        this.b = result;
    }

    @Override
    public final void run() {
        k sku_listener = this.c_4.d;

        g_2.a_2 builder = g_2.a();
        builder.a = this.b.b;
        builder.b = this.b.c;

        g_2 billingResult = builder.a();
        List<SkuDetails> skuDetails = this.b.a;

        ((PurchaseHistoryListener) sku_listener).a(billingResult, skuDetails);
    }
}
