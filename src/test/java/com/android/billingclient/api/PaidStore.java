package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Test code only: a store that is connected, prices every product at 9.99 and takes every
 * payment. BillingClient.store = new PaidStore() switches the stand-in to paid.
 */
public class PaidStore extends BillingClient.Store {
    public final List<String> owned = new ArrayList<>();

    @Override
    public int connect() {
        return BillingClient.BillingResponseCode.OK;
    }

    @Override
    public String price(String sku, String type) {
        return "9.99";
    }

    @Override
    public boolean pay(Activity activity, String sku) {
        owned.add(sku);
        return true;
    }

    @Override
    public List<String> owned(String type) {
        return owned;
    }
}
