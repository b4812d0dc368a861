/*
 * Checks under Robolectric that AddImageViewUtils puts reward icons on the game window's decor
 * view one second after they are asked for, with fixed drawables, sizes, gravities and margins. It
 * also checks that the icons can all be removed, and that tapping one starts
 * TransparentLoadAdActivity for that icon's unit, whose reward reaches the game as a logged Unity
 * message. Each test starts the manifest's launcher activity and moves the paused main looper's
 * clock by hand. The @After hook clears the static singleton so no test inherits another's
 * instance; StartExample reuses the static helpers.
 */
package com.telsara.boot.ad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.boot.faker.TransparentLoadAdActivity;
import com.telsara.boot.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The xxhdpi qualifier fixes display density at 3, so each pixel value asserted below is three
 * times its dp size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class AddImageViewUtilsTest {

    /** Starts the launcher activity that the manifest names, as the phone does. */
    static Activity startGame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is resolved from the manifest rather than named, so the test fails if the
        // manifest stops pointing at the game activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume so its window and decor
        // view exist before icons are added.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** The reward icons that lie on the activity's decor view, in the order they were added. */
    static List<ImageView> icons(Activity activity) {
        // Icons are looked for among the decor view's direct children, not under
        // android.R.id.content; the ImageView filter skips the decor's own content frame.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<ImageView> icons = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) {
                icons.add((ImageView) decor.getChildAt(i));
            }
        }
        return icons;
    }

    static void idle(long millis) {
        // idleFor advances the paused looper's clock and runs only the tasks due by then, which is
        // how the one-second delay is measured exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @After
    public void resetSingleton() throws Exception {
        // Clearing the private static field makes the next getInstance build a fresh object bound
        // to that test's activity.
        Field instance = AddImageViewUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void assertIcon(ImageView icon, int drawable, int sizePx, int gravity,
                                   int left, int top, int right, int bottom) {
        // getCreatedFromResId reports the resource the drawable was loaded from, so a wrong icon
        // image fails here.
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(sizePx, params.width);
        assertEquals(sizePx, params.height);
        assertEquals(gravity, params.gravity);
        assertEquals(left, params.leftMargin);
        assertEquals(top, params.topMargin);
        assertEquals(right, params.rightMargin);
        assertEquals(bottom, params.bottomMargin);
    }

    @Test
    public void gameStartsAndShowsThreeIconsOneSecondLater() throws Exception {
        Activity game = startGame();
        assertEquals("Game view", ((ViewGroup) game.findViewById(android.R.id.content))
                .getChildAt(0).getContentDescription());

        AddImageViewUtils utils = AddImageViewUtils.getInstance(game);
        utils.showLocalIcon1();
        utils.showLocalIcon2();
        utils.showLocalIcon3();
        idle(999);
        assertTrue(icons(game).isEmpty());
        idle(1);

        // xxhdpi: 3 px a dp
        List<ImageView> icons = icons(game);
        assertEquals(3, icons.size());
        // Icon 1 is 120 dp square (360 px), top right, 40 dp from the top and 30 dp from the
        // right; icon 2 is 90 dp (270 px) with 100 dp left and 50 dp top; icon 3 is 120 dp with 20
        // dp right and 50 dp bottom.
        assertIcon(icons.get(0), R.drawable.icon_get1000, 360, Gravity.TOP | Gravity.RIGHT, 0, 120, 90, 0);
        assertIcon(icons.get(1), R.drawable.icon_ad, 270, Gravity.TOP | Gravity.LEFT, 300, 150, 0, 0);
        assertIcon(icons.get(2), R.drawable.icon_reward3, 360, Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 60, 150);
    }

    @Test
    public void iconsGoOnTheGameLastGivenAfterTheFirstIsFinished() throws Exception {
        Activity first = startGame();
        AddImageViewUtils.getInstance(first);
        // The first activity is finished before the second starts, so the icon counted on the
        // second proves the singleton follows the activity given last.
        first.finish();
        Activity game = startGame();
        AddImageViewUtils.getInstance(game).showLocalIcon1();
        idle(1000);
        assertEquals(1, icons(game).size());
    }

    @Test
    public void removeLocalIconTakesEveryIconOffAndIsHarmlessAgain() throws Exception {
        Activity game = startGame();
        AddImageViewUtils utils = AddImageViewUtils.getInstance(game);
        // Removing when nothing is shown must not throw; idle(0) runs tasks already due without
        // moving the clock.
        utils.removeLocalIcon();
        idle(0);
        utils.showLocalIcon1();
        utils.showLocalIcon3();
        idle(1000);
        assertEquals(2, icons(game).size());

        utils.removeLocalIcon();
        idle(0);
        assertTrue(icons(game).isEmpty());
        utils.removeLocalIcon();
        idle(0);
        assertTrue(icons(game).isEmpty());
    }

    @Test
    public void tapOnIconPlaysItsRewardVideoAndTheGameGetsTheReward() throws Exception {
        Activity game = startGame();
        AddImageViewUtils utils = AddImageViewUtils.getInstance(game);
        utils.showLocalIcon1();
        utils.showLocalIcon2();
        idle(1000);
        // Units are listed in icon order: the first icon maps to the get-1000 unit, the second to
        // the home prop unit.
        String[] units = {"unit_get_1000_reward_open", "unit_home_main_reward_prop"};
        for (int i = 0; i < units.length; i++) {
            ShadowLog.clear();
            icons(game).get(i).performClick();
            // getNextStartedActivity consumes the recorded intent, so each pass reads the intent
            // from its own tap.
            Intent sent = shadowOf(game).getNextStartedActivity();
            assertEquals(TransparentLoadAdActivity.class.getName(), sent.getComponent().getClassName());
            assertEquals(units[i], sent.getStringExtra("key_unit"));

            Activity ad = Robolectric.buildActivity(TransparentLoadAdActivity.class, sent).setup().get();
            List<ShadowLog.LogItem> received = ShadowLog.getLogsForTag("Unity");
            assertEquals(1, received.size());
            // UnityPlayer logs gameObject.method(message), so this asserts the game object, method
            // and parameter that the tap packed into the intent extras; both units expect the same
            // message.
            assertEquals("Util.CustomReward(Custom1000)", received.get(0).msg);
            // RewardVideoAd.show calls onReward then onClose synchronously inside onCreate, so the
            // activity has already called finish when setup returns.
            assertTrue(ad.isFinishing());
        }
    }
}
