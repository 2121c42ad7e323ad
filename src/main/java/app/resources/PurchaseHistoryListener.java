package app.resources;

import com.talnonix.commondiary.MainActivity;

import java.util.List;

public class PurchaseHistoryListener implements c.b.a.a.k {

    public final MainActivity activity;

    public PurchaseHistoryListener(MainActivity activity) {
        this.activity = activity;
    }

    public void a(c.b.a.a.g_2 result, List<c.b.a.a.j> purchases) {

        if (result.a == 0) {
            activity.skuDetailsList = purchases;
        }

    }

}
