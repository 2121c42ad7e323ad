/*
 * Receives the reply to the in-app product details query started by PurchaseQueryListener. Only on
 * an OK response does it store the returned details list on MainActivity; on any other response
 * the activity keeps its previous list.
 */
package app.resources;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talnonix.commondiary.MainActivity;

import java.util.List;

public class PurchaseHistoryListener implements SkuDetailsResponseListener {

    public final MainActivity activity;

    public PurchaseHistoryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> purchases) {

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            activity.skuDetails = purchases;
        }

    }

}
