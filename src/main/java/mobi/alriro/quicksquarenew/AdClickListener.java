package mobi.alriro.quicksquarenew;

import android.view.View;

import ads.sdk.core.AdKeyManager;
import ads.sdk.core.display.insert.InsertAd;
import ads.sdk.core.listener.InsertAdListener;
import midatix.github.com.base_libs.Utils.AppUtils;
import tools.log.core.Logger;

/**
 * Repeat taps inside the debounce window are dropped. Each accepted tap builds a new InsertAd and
 * replaces adLoader. Each ad is shown only from its own onLoaded, once loading has succeeded. The
 * heart animation starts at once, whatever the load result.
 */
class AdClickListener implements View.OnClickListener {
    final InsquareActivity target;
    AdClickListener(InsquareActivity target) {
        this.target = target;
    }
    @Override
    public void onClick(View view) {
        if (!AppUtils.debounceClickDefault()) return;
        final InsertAd[] ad = new InsertAd[1];
        target.adLoader = ad[0] = new InsertAd(target, AdKeyManager.getInstance().getAdKey("Gift"), new InsertAdListener() {
            @Override
            public void onLoadFailed(int i) {
                Logger.log("load ad 预加载失败 " + i);
            }

            @Override
            public void onLoadError(String s) {
                Logger.log("load ad " + s);
            }

            @Override
            public void onLoaded() {
                Logger.log("load ad 预加载成功");
                ad[0].show(target);
            }

            @Override
            public void onClosedAfterLoad() {
                Logger.log("load ad 成功后关闭广告");
            }

            @Override
            public void onShowSuccess() {
                Logger.log("load ad 显示广告成功");
            }
        });
        target.heartView.start();
        target.heartView.setVisibility(View.VISIBLE);
    }
}
