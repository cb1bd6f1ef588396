package common.app.lib.base.store.client;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * The app's one connection to the store. Every purchase screen goes through this client.
 */
public class BillingConnection {
    private static BillingClient client;
    private static int responseCode = -1;
    private static PurchasesUpdatedListener purchaseListener;

    /**
     * The setup's response code, or -1 while there is no connection.
     */
    public static int getResponseCode() {
        return responseCode;
    }

    public static BillingClient getClient() {
        return client;
    }

    /**
     * The listener that hears how the next purchase ends.
     */
    public static void setPurchaseListener(PurchasesUpdatedListener listener) {
        purchaseListener = listener;
    }

    /**
     * Opens the connection once; onReady runs when the store is connected.
     */
    public static void connect(Context context, final Runnable onReady) {
        if (client == null) {
            client = BillingClient.newBuilder(context.getApplicationContext()).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                    if (purchaseListener != null) {
                        purchaseListener.onPurchasesUpdated(result, purchases);
                    }
                }
            }).enablePendingPurchases().build();
        }
        if (client.isReady()) {
            onReady.run();
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                responseCode = result.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    onReady.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                responseCode = -1;
            }
        });
    }
}
