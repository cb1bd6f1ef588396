package midatix.github.com.base_libs.billing;

import com.android.billingclient.api.Purchase;

/**
 * Hears the purchases made through BillingManager; the listener records each one
 * (PurchaseManager.savePurchase).
 */
public abstract class BillingListener {
    /**
     * isSelf is true when the screen that set this listener started the purchase. The answer says
     * whether to consume it; nothing sold through BillingManager is consumable, so it is not read.
     */
    public abstract boolean onPurchaseSuccess(Purchase purchase, boolean isSelf);
}
