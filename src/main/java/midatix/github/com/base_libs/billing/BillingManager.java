package midatix.github.com.base_libs.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import common.app.lib.base.store.client.BillingConnection;
import common.app.lib.base.store.pay.PurchaseManager;
import tools.log.core.Logger;

/**
 * Buying for a screen over the app's one store connection: the screen's BillingListener hears
 * what it bought.
 */
public class BillingManager {
    private static final BillingManager instance = new BillingManager();
    private final Map<Activity, BillingListener> listeners = new HashMap<>();

    public static BillingManager getInstance() {
        return instance;
    }

    // The listener that hears the purchases the screen makes; each call lets go of closed screens.
    public BillingManager setListener(Activity activity, BillingListener listener) {
        Iterator<Activity> screens = listeners.keySet().iterator();
        while (screens.hasNext()) {
            if (screens.next().isDestroyed()) {
                screens.remove();
            }
        }
        if (activity != null) {
            listeners.put(activity, listener);
        }
        return this;
    }

    // Opens the connection if the app's start could not.
    public BillingManager init(Context context) {
        BillingConnection.connect(context, new Runnable() {
            @Override
            public void run() {
            }
        });
        return this;
    }

    public boolean isReady() {
        return BillingConnection.getClient() != null && BillingConnection.getClient().isReady();
    }

    public void subscribe(Activity activity, String sku) {
        buy(activity, sku, BillingClient.SkuType.SUBS);
    }

    public void purchase(Activity activity, String sku) {
        buy(activity, sku, BillingClient.SkuType.INAPP);
    }

    private void buy(final Activity activity, final String sku, String type) {
        PurchaseManager.buy(activity, sku, type, new PurchaseManager.PurchasesListener() {
            @Override
            public void onPurchases(List<Purchase> purchases) {
                if (purchases == null) {
                    Logger.log("[Billing] not bought: " + sku);
                    return;
                }
                // The screen may have closed and let go of its listener since.
                BillingListener listener = listeners.get(activity);
                for (Purchase purchase : purchases) {
                    if (listener != null) {
                        listener.onPurchaseSuccess(purchase, true);
                    }
                }
            }
        });
    }
}
