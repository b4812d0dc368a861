// Stand-in for the ad SDK's reward video, an ad service that is not rebuilt here: it plays no ad,
// logs the unit it was asked for, then reports the reward earned and the video closed.
package org.trade.saturn.stark.rewardvideo;

import android.util.Log;

public class RewardVideoAd {
    public interface Listener {
        void onReward();

        void onClose();
    }

    private final String unit;
    private Listener listener;

    public RewardVideoAd(String unit) {
        this.unit = unit;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        Log.i("RewardVideoAd", "showed a reward video for " + unit);
        listener.onReward();
        listener.onClose();
    }
}
