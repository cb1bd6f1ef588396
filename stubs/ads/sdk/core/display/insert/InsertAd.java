/*
 * Stand-in for the ad SDK's interstitial (ads.sdk.core). The real one fetches a full-screen ad for
 * the key from the SDK's servers; this one loads a plain placeholder half a second after it is
 * made and shows it as a full-screen dialog that a tap closes.
 */
package ads.sdk.core.display.insert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import ads.sdk.core.listener.InsertAdListener;

public class InsertAd {
    private InsertAdListener listener;
    private Dialog dialog;

    public InsertAd(Context context, String key, InsertAdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (InsertAd.this.listener != null) {
                    InsertAd.this.listener.onLoaded();
                }
            }
        }, 500);
    }

    public void show(Activity activity) {
        TextView ad = new TextView(activity);
        ad.setText("Sample ad\n(tap to close)");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.DKGRAY);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onClosedAfterLoad();
                }
            }
        });
        dialog.show();
        listener.onShowSuccess();
    }

    public void destroy() {
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
