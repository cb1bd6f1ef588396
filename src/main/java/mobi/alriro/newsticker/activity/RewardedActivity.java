/*
 * Has no layout of its own. It loads the ad unit named by the intent, shows the ad as soon as it
 * has loaded, and finishes when the ad closes or fails to load, so its caller only reads the
 * result code.
 */
package mobi.alriro.newsticker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import mobi.alriro.newsticker.R;

/**
 * Shows the rewarded ad that unlocks a pack ("shopkey": the pack, "shopvalue": the ad unit).
 * Once the user is rewarded it finishes with RESULT_REWARDED.
 */
public class RewardedActivity extends Activity {
    /**
     * Set only from onRewarded; any other ending leaves the default RESULT_CANCELED.
     */
    public static final int RESULT_REWARDED = 1002;
    private RewardedVideoAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                rewardedAd.show();
            }

            @Override
            public void onRewarded(RewardItem reward) {
                // Only sets the result. The activity ends in onRewardedVideoAdClosed, which is
                // when the result is delivered.
                setResult(RESULT_REWARDED);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                finish();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Toast.makeText(RewardedActivity.this, R.string.reward_failed, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        rewardedAd.loadAd(getIntent().getStringExtra("shopvalue"), new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this activity so the ad can let go of it.
        rewardedAd.destroy(this);
    }
}
