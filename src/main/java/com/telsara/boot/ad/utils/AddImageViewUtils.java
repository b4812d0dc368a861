/*
 * Floats up to three clickable reward icons over the current activity's window and opens a
 * reward-video screen when one is tapped. Callers get the single instance through getInstance,
 * which always re-points it at the activity passed in. Each showLocalIcon method waits one second
 * on the main thread and then builds its icon, sizes it and pins it by gravity and dp margins onto
 * the window's decor view. A tap starts TransparentLoadAdActivity with extras naming the ad unit.
 * removeLocalIcon detaches whatever icons the fields hold at that moment.
 */
package com.telsara.boot.ad.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.boot.faker.TransparentLoadAdActivity;
import com.telsara.boot.R;

import java.lang.ref.WeakReference;

import org.trade.saturn.stark.privacy.DPUtil;

public class AddImageViewUtils {
    /**
     * Main-looper handler used only by removeLocalIcon; the show methods each create their own
     * main-looper handler instead.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AddImageViewUtils instance;
    /**
     * Held weakly so the long-lived singleton does not keep a finished activity in memory; every
     * use re-reads it and may get null.
     */
    private WeakReference<Activity> mRef;
    /**
     * Each add call overwrites its field with a new ImageView, so removeLocalIcon can only detach
     * the most recent view of each kind.
     */
    private ImageView mRewardIcon1,mRewardIcon2,mRewardIcon3;
    /**
     * Assumes the decor view is a FrameLayout; the cast in the add methods throws
     * ClassCastException otherwise.
     */
    private FrameLayout mDecorView;

    private AddImageViewUtils(Activity activity) {
        mRef=new WeakReference<>(activity);
    }


    /**
     * Returns the one instance, pointed at the activity passed in, so icons go on the latest one.
     */
    public static AddImageViewUtils getInstance(Activity activity) {
        if (instance == null) {
            synchronized (AddImageViewUtils.class) {
                // The activity given here only matters for the very first call, since the line
                // after the lock block replaces the reference anyway.
                if (instance == null) {
                    instance = new AddImageViewUtils(activity);
                }
            }
        }
        // Runs on every call, so icons added later attach to the newest activity rather than the
        // one that created the instance.
        instance.mRef = new WeakReference<>(activity);
        return instance;
    }

    public void showLocalIcon1() {
        // When CommUtils.isAdOpen() returns false, nothing is scheduled and no icon appears.
        if (CommUtils.isAdOpen()){
        // The activity is read from mRef only when the runnable fires, so a getInstance call with
        // another activity within the one-second delay changes where the icon lands.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pins the icon to the top-right corner, 40dp down and 30dp in from the right
                // edge.
                addRewardIcon1(Gravity.TOP | Gravity.RIGHT, 0, 40, 30, 0);
            }
        },1000);
        }
    }
    public void showLocalIcon2() {
        if (CommUtils.isAdOpen()){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pins the icon to the top-left corner, 100dp in from the left and 50dp down.
                addRewardIcon2(Gravity.TOP|Gravity.LEFT, 100, 50, 0, 0);
            }
        },1000);
        }
    }
    public void showLocalIcon3() {
        if (CommUtils.isAdOpen()){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pins the icon to the bottom-right corner, 20dp in from the right and 50dp up
                // from the bottom.
                addRewardIcon3(Gravity.BOTTOM|Gravity.RIGHT, 0, 0, 20, 50);
            }
        },1000);
        }
    }

    // margins are given in dp
    private void addRewardIcon1(int gravity,int left,int top,int right,int bottom){
        Activity activity = mRef.get();
        // If the activity has been collected or cleared, the call returns without building an
        // icon.
        if (activity == null) {
            return;
        }
        mDecorView = (FrameLayout) activity.getWindow().getDecorView();
        mRewardIcon1 = new ImageView(mRef.get());
        mRewardIcon1.setImageResource(R.drawable.icon_get1000);
        if (mDecorView != null) {
            if (mRewardIcon1 != null) {
                //如果已经有父控件，就先移除自身
                if (mRewardIcon1.getParent() != null) {
                    ((ViewGroup) mRewardIcon1.getParent()).removeView(mRewardIcon1);
                }
                // Fixed 120dp square, converted to pixels for the current screen density.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DPUtil.dp2px(mRef.get(),120.0F), DPUtil.dp2px(mRef.get(),120.0F));
                // A gravity of 0 means "not given", so the icon falls back to the right edge,
                // centred vertically.
                if (gravity != 0) {
                    layoutParams.gravity = gravity;
                } else {
                    layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                }
                // Zero margins are skipped, which leaves the LayoutParams default of 0 in place,
                // so the result is the same either way.
                if (left != 0) {
                    layoutParams.leftMargin = DPUtil.dp2px(mRef.get(),left);
                }
                if (top != 0) {
                    layoutParams.topMargin = DPUtil.dp2px(mRef.get(),top);
                }
                if (right != 0) {
                    layoutParams.rightMargin = DPUtil.dp2px(mRef.get(),right);
                }
                if (bottom != 0) {
                    layoutParams.bottomMargin = DPUtil.dp2px(mRef.get(),bottom);
                }
                // Added as the decor view's last child, so it is drawn above the activity's
                // content.
                mDecorView.addView(mRewardIcon1, layoutParams);
                mRewardIcon1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is fetched at tap time, so the ad screen opens from
                        // whichever activity the singleton points to then.
                        showRewardVideoAd(mRef.get(),"Custom1000","unit_get_1000_reward_open");
                    }
                });
            }
        }
    }

    /**
     * Same steps as addRewardIcon1, but with a 90dp icon, a different image and a different ad
     * unit, and with no null check on the decor view.
     */
    private void addRewardIcon2(int gravity,int left,int top,int right,int bottom){
        Activity activity = mRef.get();
        if (activity == null) {
            return;
        }
        mDecorView = (FrameLayout) activity.getWindow().getDecorView();
        mRewardIcon2 = new ImageView(mRef.get());
        mRewardIcon2.setImageResource(R.drawable.icon_ad);
        if (mRewardIcon2 != null) {
            //如果已经有父控件，就先移除自身
            if (mRewardIcon2.getParent() != null) {
                ((ViewGroup) mRewardIcon2.getParent()).removeView(mRewardIcon2);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DPUtil.dp2px(mRef.get(),90.0F), DPUtil.dp2px(mRef.get(),90.0F));
            if (gravity != 0) {
                layoutParams.gravity = gravity;
            } else {
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            }
            if (left != 0) {
                layoutParams.leftMargin = DPUtil.dp2px(mRef.get(),left);
            }
            if (top != 0) {
                layoutParams.topMargin = DPUtil.dp2px(mRef.get(),top);
            }
            if (right != 0) {
                layoutParams.rightMargin = DPUtil.dp2px(mRef.get(),right);
            }
            if (bottom != 0) {
                layoutParams.bottomMargin = DPUtil.dp2px(mRef.get(),bottom);
            }
            mDecorView.addView(mRewardIcon2, layoutParams);
            mRewardIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRewardVideoAd(mRef.get(),"Custom1000","unit_home_main_reward_prop");
                }
            });
        }
    }

    /**
     * Same steps as addRewardIcon1, with its own image and ad unit.
     */
    private void addRewardIcon3(int gravity,int left,int top,int right,int bottom){
        Activity activity = mRef.get();
        if (activity == null) {
            return;
        }
        mDecorView = (FrameLayout) activity.getWindow().getDecorView();
        mRewardIcon3 = new ImageView(mRef.get());
        mRewardIcon3.setImageResource(R.drawable.icon_reward3);
        if (mRewardIcon3 != null) {
            //如果已经有父控件，就先移除自身
            if (mRewardIcon3.getParent() != null) {
                ((ViewGroup) mRewardIcon3.getParent()).removeView(mRewardIcon3);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DPUtil.dp2px(mRef.get(),120.0F), DPUtil.dp2px(mRef.get(),120.0F));
            if (gravity != 0) {
                layoutParams.gravity = gravity;
            } else {
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            }
            if (left != 0) {
                layoutParams.leftMargin = DPUtil.dp2px(mRef.get(),left);
            }
            if (top != 0) {
                layoutParams.topMargin = DPUtil.dp2px(mRef.get(),top);
            }
            if (right != 0) {
                layoutParams.rightMargin = DPUtil.dp2px(mRef.get(),right);
            }
            if (bottom != 0) {
                layoutParams.bottomMargin = DPUtil.dp2px(mRef.get(),bottom);
            }
            mDecorView.addView(mRewardIcon3, layoutParams);
            mRewardIcon3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRewardVideoAd(mRef.get(),"Custom1000","unit_game_three_reward_open");
                }
            });
        }
    }

    public void removeLocalIcon() {
        if (CommUtils.isAdOpen()){
        // Posting to the main looper lets this be called from any thread, since views may only be
        // detached on the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A field that is still null, or a view already detached, is skipped, so calling
                // this twice is harmless.
                if (mRewardIcon1 != null) {
                    if (mRewardIcon1.getParent() != null) {
                        ((ViewGroup) mRewardIcon1.getParent()).removeView(mRewardIcon1);
                    }
                }
                if (mRewardIcon2 != null) {
                    if (mRewardIcon2.getParent() != null) {
                        ((ViewGroup) mRewardIcon2.getParent()).removeView(mRewardIcon2);
                    }
                }
                if (mRewardIcon3 != null) {
                    if (mRewardIcon3.getParent() != null) {
                        ((ViewGroup) mRewardIcon3.getParent()).removeView(mRewardIcon3);
                    }
                }
            }
        });
        }
    }


    /**
     * Extras describe the request as a type, class name, method name, params and ad unit, for
     * TransparentLoadAdActivity to read; params is always "Custom1000" here and only the unit
     * varies per icon.
     */
    private void showRewardVideoAd(Activity activity,String params,String unit) {
        Intent intent = new Intent(activity, TransparentLoadAdActivity.class);
        intent.putExtra("key_invoke_type", "key_invoke_type_send");
        intent.putExtra("key_invoke_class", "Util");
        intent.putExtra("key_invoke_method", "CustomReward");
        intent.putExtra("key_invoke_params", params);
        intent.putExtra("key_unit", unit);
        // Starting from an Activity context means no new-task flag is needed.
        activity.startActivity(intent);
    }


}
