package app.resources;

import android.text.TextUtils;

import com.talnonix.commondiary.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PurchaseQueryListener implements c.b.a.a.e_2 {

    public final MainActivity activity;

    public PurchaseQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    public void a(c.b.a.a.g_2 result) {
        if (result.a == 0) {
            MainActivity mainActivity = activity;
            if (mainActivity.billingClient.a()) {
                // request the details of the known in-app products
                List skus = mainActivity.skuList;
                ArrayList skuList = new ArrayList<>(skus);
                c.b.a.a.c_2 client = mainActivity.billingClient;
                PurchaseHistoryListener detailsListener = new PurchaseHistoryListener(mainActivity);
                c.b.a.a.d_2 skuClient = (c.b.a.a.d_2) client;
                if (!skuClient.a()) {
                    detailsListener.a(c.b.a.a.u.n, null);
                } else if (TextUtils.isEmpty("inapp")) {
                    c.b.a.b.a_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    detailsListener.a(c.b.a.a.u.g, null);
                } else if (skuClient.a(new c.b.a.a.y(skuClient, "inapp", skuList, null, detailsListener), 30000L,
                        new c.b.a.a.z(detailsListener)) == null) {
                    detailsListener.a(skuClient.b(), null);
                }
            }

            // query for the current bought items
            c.b.a.a.d_2 purchaseClient = (c.b.a.a.d_2) activity.billingClient;
            c.b.a.a.h_2.a_2 purchasesResult;
            if (!purchaseClient.a()) {
                purchasesResult = new c.b.a.a.h_2.a_2(c.b.a.a.u.n, null);
            } else if (TextUtils.isEmpty("inapp")) {
                c.b.a.b.a_2.b("BillingClient", "Please provide a valid SKU type.");
                purchasesResult = new c.b.a.a.h_2.a_2(c.b.a.a.u.g, null);
            } else {
                Future future = purchaseClient.a(new c.b.a.a.o(purchaseClient, "inapp"), 5000L, null);
                try {
                    purchasesResult = (c.b.a.a.h_2.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException e) {
                    purchasesResult = new c.b.a.a.h_2.a_2(c.b.a.a.u.o, null);
                } catch (Exception e) {
                    purchasesResult = new c.b.a.a.h_2.a_2(c.b.a.a.u.j, null);
                }
            }

            activity.settings.setNoAdsPurchased(false);
            activity.settings.setCustomizationPurchased(false);
            activity.settings.setChartsPurchased(false);
            activity.settings.setExportPurchased(false);
            activity.settings.setPackagePurchased(false);
            List<c.b.a.a.h_2> purchasesList = purchasesResult.a;
            if (purchasesList != null) {
                for (c.b.a.a.h_2 purchase : purchasesList) {
                    boolean acknowledged = purchase.c.optBoolean("acknowledged", true);

                    if (acknowledged) {
                        switch (purchase.a()) {
                            case "diary_no_ads":
                                activity.settings.setNoAdsPurchased(true);
                                break;
                            case "diary_customization":
                                activity.settings.setCustomizationPurchased(true);
                                break;
                            case "diary_charts":
                                activity.settings.setChartsPurchased(true);
                                break;
                            case "diary_export":
                                activity.settings.setExportPurchased(true);
                                break;
                            case "diary_package1":
                            case "diary_package2":
                                activity.settings.setPackagePurchased(true);
                                break;
                        }
                    }
                }
            }
        }
    }

}
