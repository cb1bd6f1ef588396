/*
 * Once the store connection is ready, asks the store for the prices of the two subscriptions and
 * the one-time product, then restores what the user already owns. Both price queries share one
 * listener, which sorts each returned product into its static price field by product id. The
 * restore records each owned purchase through savePurchase, which turns the app pro.
 * BillingConnection runs the callback only after a successful setup or on an already ready client,
 * so none of this happens while the store is unreachable.
 */
package collage.lib.common.core.service.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import common.app.lib.base.store.client.BillingConnection;
import common.app.lib.base.store.pay.PurchaseManager;
import common.app.lib.base.store.pay.PurchaseUtil;
import common.app.lib.base.store.pay.StickerConfig;

/**
 * Opens the store connection at start, then fills the prices and the pro state from it.
 */
public class ResourceLoader {

    public static void load(Context context) {
        BillingConnection.connect(context, new Runnable() {
            @Override
            public void run() {
                BillingClient client = BillingConnection.getClient();
                // Subscriptions and one-time products are separate product types in the store, so
                // they take two queries, and each answer reaches prices on its own.
                client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS)
                        .setSkusList(Arrays.asList(PurchaseUtil.yearSku, PurchaseUtil.monthSku)).build(), prices);
                client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
                        .setSkusList(Collections.singletonList(StickerConfig.oneTimeProductId)).build(), prices);
                // Restoring at start makes a user who bought earlier, or on another device, pro
                // again.
                PurchaseManager.restorePurchases(context, new PurchaseManager.PurchaseCallback() {
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        });
    }

    private static final SkuDetailsResponseListener prices = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
            // Matching by id means a product missing from an answer keeps its earlier price, ""
            // before any answer.
            for (SkuDetails detail : details) {
                if (detail.getSku().equals(PurchaseUtil.yearSku)) {
                    PurchaseUtil.yearPrice = detail.getPrice();
                } else if (detail.getSku().equals(PurchaseUtil.monthSku)) {
                    PurchaseUtil.monthPrice = detail.getPrice();
                } else if (detail.getSku().equals(StickerConfig.oneTimeProductId)) {
                    StickerConfig.oneTimePrice = detail.getPrice();
                }
            }
        }
    };
}
