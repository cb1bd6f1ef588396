/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient). The real library
 * talks to the Play Store app; this one asks its Store, which answers as a device without a
 * billing service does: the connection fails, there are no prices and nothing is owned or paid.
 * The app never changes the Store; only code among the tests may put in one that answers
 * connected or paid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /**
     * What the store answers. This one is a device with no billing service.
     */
    public static class Store {
        public int connect() {
            return BillingResponseCode.BILLING_UNAVAILABLE;
        }

        // The price of a product, or null when the store has none.
        public String price(String sku, String type) {
            return null;
        }

        // True when the user pays for the product.
        public boolean pay(Activity activity, String sku) {
            return false;
        }

        // The products of this type that the user owns.
        public List<String> owned(String type) {
            return new ArrayList<>();
        }
    }

    public static Store store = new Store();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        final int code = store.connect();
        ready = code == BillingResponseCode.OK;
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(code));
            }
        });
    }

    private int state() {
        return ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        if (ready) {
            for (String sku : params.getSkusList()) {
                String price = store.price(sku, params.getSkuType());
                if (price != null) {
                    details.add(new SkuDetails(sku, price));
                }
            }
        }
        final int code = state();
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(code), details);
            }
        });
    }

    /**
     * Starts the purchase; the PurchasesUpdatedListener hears how it ended.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final String sku = params.getSkuDetails().getSku();
        final boolean paid = store.pay(activity, sku);
        main.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> purchases = new ArrayList<>();
                if (paid) {
                    purchases.add(new Purchase(sku, false));
                }
                listener.onPurchasesUpdated(new BillingResult(paid ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED), paid ? purchases : null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener responseListener) {
        final List<Purchase> purchases = new ArrayList<>();
        if (ready) {
            for (String sku : store.owned(skuType)) {
                purchases.add(new Purchase(sku, true));
            }
        }
        final int code = state();
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(new BillingResult(code), purchases);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final int code = state();
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(code));
            }
        });
    }
}
