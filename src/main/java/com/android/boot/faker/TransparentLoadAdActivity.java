package com.android.boot.faker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.trade.saturn.stark.rewardvideo.RewardVideoAd;

/**
 * Transparent activity over the game that shows the reward video for the unit it is given; once
 * the reward is earned it sends the requested message to the game, and it finishes when the video
 * closes. The extras are those that AddImageViewUtils puts in.
 */
public class TransparentLoadAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String invokeType = intent.getStringExtra("key_invoke_type");
        final String invokeClass = intent.getStringExtra("key_invoke_class");
        final String invokeMethod = intent.getStringExtra("key_invoke_method");
        final String invokeParams = intent.getStringExtra("key_invoke_params");
        RewardVideoAd rewardVideoAd = new RewardVideoAd(intent.getStringExtra("key_unit"));
        rewardVideoAd.setListener(new RewardVideoAd.Listener() {
            @Override
            public void onReward() {
                // Constant first, so a missing type extra (null) just skips the message. Only the
                // send type reaches the game.
                if ("key_invoke_type_send".equals(invokeType)) {
                    UnityPlayer.UnitySendMessage(invokeClass, invokeMethod, invokeParams);
                }
            }

            @Override
            public void onClose() {
                // The activity finishes on close, not on reward, so it also goes away when the
                // video closes without a reward.
                finish();
            }
        });
        rewardVideoAd.show();
    }
}
