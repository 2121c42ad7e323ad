/*
 * One callback that receives the sku id of the purchase to launch.
 */
package app.settings.callbacks;

public interface FeatureListener {
    void launchPurchase(String skuId);
}
