/*
 * Hosts one StickerForNew in brush mode and listens to it twice, for brush actions and for sticker
 * taps. A billing listener turns a finished purchase into a saved one and drops the pager's locks.
 * payforad is how the pager asks for a purchase.
 */
package mobi.alriro.newsticker.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;

import common.app.lib.base.store.pay.PurchaseManager;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.screen.NotchUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import midatix.github.com.base_libs.billing.BillingListener;
import midatix.github.com.base_libs.billing.BillingManager;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.fragment.StickerSelectListener;

/**
 * The brush sticker picker: StickerForNew with the brush packs. A tap on a sticker hands it to the
 * brush sticker editor through StickerSelection and closes the picker; back closes it with none.
 */
public class BrushStickerActivity extends BaseActivity implements StickerForNew.BrushListener, StickerSelectListener {
    /**
     * Set in onCreate and cleared in onDestroy, so it points at this picker only while the picker
     * exists.
     */
    public static Context context;
    private StickerForNew stickerForNew;
    private BillingManager billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush_sticker);
        // On a notched screen the status bar turns transparent, and the title is padded by the
        // bar's height so it isn't drawn under the bar.
        if (NotchUtils.hasNotch(this)) {
            StatusBarUtils.setTransparentStatusBar(this, false, true);
            findViewById(R.id.brush_title_view).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        context = this;
        // A re-created picker takes back its restored pager rather than adding a second one.
        stickerForNew = (StickerForNew) getSupportFragmentManager().findFragmentById(R.id.brush_container);
        if (stickerForNew == null) {
            stickerForNew = new StickerForNew(this, StickerActivity.StickerType.BrushSticker);
            getSupportFragmentManager().beginTransaction().add(R.id.brush_container, stickerForNew).commit();
        }
        // Set on every onCreate, for a restored pager too, so the pager reports to the current
        // activity.
        stickerForNew.setBrushListener(this);
        stickerForNew.setItemClick(this);
        View back = findViewById(R.id.btn_back_brush);
        ViewUtils.applyClickEffect(back, this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the pager's list before the picker closes.
                stickerForNew.clearlist();
                finish();
            }
        });
        billing = BillingManager.getInstance().setListener(this, new BillingListener() {
            @Override
            public boolean onPurchaseSuccess(Purchase purchase, boolean isSelf) {
                PurchaseManager.savePurchase(purchase, BrushStickerActivity.this);
                stickerForNew.hidelock();
                return false;
            }
        }).init(this);
    }

    @Override
    public void addBrushSticker() {
        finish();
    }

    /**
     * The picker has no size or cover controls, so these calls are ignored here.
     */
    @Override
    public void showSize() {
    }

    @Override
    public void showCover() {
    }

    @Override
    public void payforad(String name) {
        // When billing isn't ready it is started again and the user is told; nothing is bought, so
        // a later tap has to try again.
        if (billing.isReady()) {
            billing.purchase(this, name);
        } else {
            billing.init(this);
            Toast.makeText(this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached so the billing singleton doesn't call into a destroyed activity.
        billing.setListener(null, null);
        context = null;
    }
}
