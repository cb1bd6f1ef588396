/* Stand-in for Play Billing's Purchase: the product bought, its token and acknowledgement. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.UUID;

public class Purchase {
    private final ArrayList<String> skus = new ArrayList<>();
    /**
     * A random UUID here, unlike Play Billing's token from Google Play.
     */
    private final String purchaseToken = UUID.randomUUID().toString();
    private final boolean acknowledged;

    Purchase(String sku, boolean acknowledged) {
        skus.add(sku);
        this.acknowledged = acknowledged;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
