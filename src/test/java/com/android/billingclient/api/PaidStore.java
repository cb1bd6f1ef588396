package com.android.billingclient.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import collage.lib.common.core.service.billing.ResourceLoader;
import common.app.lib.base.store.client.BillingConnection;
import common.app.lib.base.store.pay.PurchaseUtil;
import common.app.lib.base.store.pay.StickerConfig;
import midatix.github.com.base_libs.Utils.AppUtils;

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

    // Paid, connected, prices filled.
    public static PaidStore open(Context context) {
        PaidStore store = new PaidStore();
        BillingClient.store = store;
        ResourceLoader.load(context);
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    // Back to unpaid: no connection, prices or pro.
    public static void close() {
        BillingClient.store = new BillingClient.Store();
        if (BillingConnection.getClient() != null) {
            BillingConnection.getClient().ready = false;
        }
        PurchaseUtil.yearPrice = PurchaseUtil.monthPrice = StickerConfig.oneTimePrice = "";
        AppUtils.isPro = false;
    }
}
