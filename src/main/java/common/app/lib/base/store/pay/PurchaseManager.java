/*
 * Buys and restores products over the client held by BillingConnection. buy looks the product up,
 * puts a one-shot listener on the connection and launches the store's purchase flow; purchase adds
 * recording through savePurchase. restorePurchases gathers owned subscriptions and one-time
 * products through queryOwned, which runs its two queries one after the other, and records each
 * purchase. buy and queryOwned first check that the client is connected and report failure or an
 * empty list when it isn't. Callers must therefore connect through BillingConnection beforehand.
 */
package common.app.lib.base.store.pay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.app.lib.base.store.client.BillingConnection;
import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * Buying and restoring over the app's one store connection.
 */
public class PurchaseManager {

    public interface PurchaseCallback {
        void onFailed();

        void onSuccess();
    }

    /**
     * True only when a client exists and is connected; the null check has to come first.
     */
    private static boolean ready() {
        return BillingConnection.getClient() != null && BillingConnection.getClient().isReady();
    }

    public interface PurchasesListener {
        // The products bought, or null when the purchase failed or could not start.
        void onPurchases(List<Purchase> purchases);
    }

    /**
     * Buys one product of the given type ("subs" or "inapp"), records it; the callback hears how
     * it ended.
     */
    public static void purchase(final Activity activity, String sku, String type, final PurchaseCallback callback) {
        buy(activity, sku, type, new PurchasesListener() {
            @Override
            public void onPurchases(List<Purchase> purchases) {
                // buy reports null for every failure: not connected, product not found, or a flow
                // that ends with any code but OK, such as the user cancelling.
                if (purchases == null) {
                    callback.onFailed();
                    return;
                }
                // Each bought product is recorded, and any single recorded purchase makes the app
                // pro.
                for (Purchase purchase : purchases) {
                    savePurchase(purchase, activity);
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Prices one product of the given type, then starts the store's purchase flow for it; done
     * hears what was bought. Nothing is recorded here.
     */
    public static void buy(final Activity activity, String sku, String type, final PurchasesListener done) {
        // When not connected, the failure is reported at once, on the calling thread.
        if (!ready()) {
            done.onPurchases(null);
            return;
        }
        final BillingClient client = BillingConnection.getClient();
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku)).setType(type).build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                // An OK answer with no products, for example for an unknown sku, also counts as a
                // failure.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                    done.onPurchases(null);
                    return;
                }
                // The listener is set only after the product is found, so the connection's one
                // listener slot points at this purchase when its result arrives. A later buy
                // replaces it.
                BillingConnection.setPurchaseListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                        // Cleared before reporting, so later purchase updates don't reach this
                        // done a second time.
                        BillingConnection.setPurchaseListener(null);
                        boolean ok = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                        done.onPurchases(ok ? purchases : null);
                    }
                });
                // The query asked for one sku, so the first entry is the product to buy.
                client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
            }
        });
    }

    /**
     * Asks the store for what the user owns, subscriptions and one-time products; succeeds when
     * anything is owned, and records it.
     */
    public static void restorePurchases(final Context context, final PurchaseCallback callback) {
        queryOwned(new OwnedListener() {
            @Override
            public void onOwned(List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    savePurchase(purchase, context);
                }
                // Purchases are recorded before the check. An empty list, including the one given
                // when not connected, counts as failure.
                if (purchases.isEmpty()) {
                    callback.onFailed();
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    interface OwnedListener {
        void onOwned(List<Purchase> purchases);
    }

    // Both kinds of purchase, the subscriptions first; empty when not connected.
    static void queryOwned(final OwnedListener listener) {
        if (!ready()) {
            // A fresh empty list, which makes restorePurchases report failure.
            listener.onOwned(new ArrayList<Purchase>());
            return;
        }
        final BillingClient client = BillingConnection.getClient();
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> subs) {
                // A new list, because the one-time purchases are appended to it next. The second
                // query starts only after the first answers, so subscriptions come first in owned.
                final List<Purchase> owned = new ArrayList<>(subs);
                client.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> inapp) {
                        owned.addAll(inapp);
                        listener.onOwned(owned);
                    }
                });
            }
        });
    }

    /**
     * Records a purchase: the store is told it was received, and the app turns pro.
     */
    public static void savePurchase(Purchase purchase, Context context) {
        // Only a purchase not yet acknowledged is acknowledged, and only when connected.
        if (!purchase.isAcknowledged() && ready()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            BillingConnection.getClient().acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult result) {
                }
            });
        }
        // The log gets one line for the purchase that turns the app pro; purchases recorded while
        // already pro are not logged.
        if (!AppUtils.isPro) {
            AppUtils.getConfig().addLog("[Purchase] " + purchase.getSkus());
        }
        // Any recorded purchase sets pro, whichever product it is.
        AppUtils.isPro = true;
    }
}
