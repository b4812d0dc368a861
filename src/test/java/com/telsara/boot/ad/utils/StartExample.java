/*
 * Walks the same path a player meets, printing what it sees instead of asserting it. It starts the
 * launcher, asks for all three icons, waits out the one-second delay and prints each icon's
 * drawable name, pixel size and margins. It then taps every icon and builds the ad activity from
 * the captured intent. Finally it removes the icons and prints how many remain.
 */
package com.telsara.boot.ad.utils;

import static com.telsara.boot.ad.utils.AddImageViewUtilsTest.icons;
import static com.telsara.boot.ad.utils.AddImageViewUtilsTest.idle;
import static com.telsara.boot.ad.utils.AddImageViewUtilsTest.startGame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.boot.faker.TransparentLoadAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app under Robolectric as a player would meet it. Not one of the
 * tests; run it with mvn -B -q test -Dtest=StartExample -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void play() throws Exception {
        Activity game = startGame();
        System.out.println("Started " + game.getClass().getName());
        AddImageViewUtils utils = AddImageViewUtils.getInstance(game);
        utils.showLocalIcon1();
        utils.showLocalIcon2();
        utils.showLocalIcon3();
        // Exactly 1000 ms is the shortest wait after which the icons are on screen.
        idle(1000);
        for (ImageView icon : icons(game)) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) icon.getLayoutParams();
            // getResourceEntryName turns the drawable's resource id back into its name, such as
            // icon_get1000.
            System.out.printf("Icon %s: %dx%d px, margins left %d top %d right %d bottom %d%n",
                    game.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()),
                    p.width, p.height, p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin);
        }
        for (ImageView icon : icons(game)) {
            icon.performClick();
            // The shadow records the started intent but does not launch it, so the ad activity is
            // built by hand from that intent below.
            Intent tap = shadowOf(game).getNextStartedActivity();
            System.out.println("Tapped: starting " + tap.getComponent().getShortClassName()
                    + " for " + tap.getStringExtra("key_unit"));
            Activity ad = Robolectric.buildActivity(TransparentLoadAdActivity.class, tap).setup().get();
            // Prints true because the reward video reports its close during onCreate, which
            // finishes the activity.
            System.out.println("Ad activity finished: " + ad.isFinishing());
        }
        utils.removeLocalIcon();
        // idle(0) lets any already-posted removal run; the count printed afterwards is expected to
        // be 0.
        idle(0);
        System.out.println("Icons left on screen: " + icons(game).size());
    }
}
