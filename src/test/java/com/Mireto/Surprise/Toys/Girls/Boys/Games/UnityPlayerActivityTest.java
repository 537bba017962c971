/*
 * Checks what the launched activity tells the Unity player, the CMS ad library and Flurry by
 * reading the ShadowLog lines those classes write under their own tags. Most tests launch through
 * launched(), which clears the launch-time log, mark action IDs ready with giveAnAd, call the
 * activity's methods by name through unityCalls, and then compare told() with the expected call
 * list. CMSMain keeps ready IDs in a static set that outlives each activity, so takeAdsAway
 * clears, after every test, the IDs that giveAnAd added.
 */
package com.Mireto.Surprise.Toys.Girls.Boys.Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kovacnicaCmsLibrary.CMSMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * told() rebuilds a line as tag, ": ", then message, and the player logs UnitySendMessage as
     * object.method(text), so this prefix leaves only method(text); for example
     * "ShowMessage(Reward#6)".
     */
    private static final String GAME = "UnityPlayer: UnitySendMessage WebelinxCMS.";
    /**
     * Records every ID this test made ready, so the ready set can be emptied after the test.
     */
    private final List<String> adIDs = new ArrayList<>();

    @After
    public void takeAdsAway() {
        // Without this, an ID made ready here would stay ready in later tests;
        // everyAnswerWithoutAnAdIsNotReady relies on "3" not being ready.
        for (String id : adIDs) {
            CMSMain.setADreadyForActionID(id, false);
        }
    }

    /**
     * An ID added twice is harmless, because removing it from the set a second time changes
     * nothing.
     */
    private void giveAnAd(String id) {
        CMSMain.setADreadyForActionID(id, true);
        adIDs.add(id);
    }

    /**
     * Clearing the log drops the launch-time lines, such as Flurry init and resume, so that told()
     * shows only what the test itself caused.
     */
    private static UnityPlayerActivity launched() throws Exception {
        UnityPlayerActivity activity = (UnityPlayerActivity) Launch.launch().get();
        ShadowLog.clear();
        return activity;
    }

    /** The game calls the activity's methods by name, through JNI. */
    private static void unityCalls(UnityPlayerActivity activity, String name, String... id) throws Exception {
        // With no id this looks up the no-argument method, otherwise the single-String overload,
        // so callers pass at most one id; getDeclaredMethod also finds private methods, but not
        // inherited ones.
        Method method = UnityPlayerActivity.class.getDeclaredMethod(name, id.length == 0 ? new Class<?>[0] : new Class<?>[] {String.class});
        method.setAccessible(true);
        // The cast spreads the array as the argument list, so an empty array matches the
        // no-argument method.
        method.invoke(activity, (Object[]) id);
        // Idling runs the work the call posted to the main looper before the test reads the log.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-ins were told, in order: the lines that start with the prefix, less it. */
    private static List<String> told(String prefix) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            String call = item.tag + ": " + item.msg;
            // Only these three tags count, so AdRequest lines never appear; with an empty prefix
            // every line from them is kept.
            if (List.of("UnityPlayer", "CMSMain", "FlurryAgent").contains(item.tag) && call.startsWith(prefix)) {
                calls.add(call.substring(prefix.length()));
            }
        }
        return calls;
    }

    private static LinearLayout container(UnityPlayerActivity activity) {
        // Takes the banner container to be the player view's first child; the cast fails if that
        // child is not a LinearLayout.
        return (LinearLayout) activity.mUnityPlayer.getChildAt(0);
    }

    @Test
    public void launchFillsTheWindowWithUnityAndStartsAnalytics() throws Exception {
        // Calls Launch.launch directly instead of launched(), so the launch-time lines are still
        // in the log for the last assertion.
        UnityPlayerActivity activity = (UnityPlayerActivity) Launch.launch().get();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.mUnityPlayer.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.mUnityPlayer.getLayoutParams().width);
        // No banner has been placed yet.
        assertEquals(0, container(activity).getChildCount());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) container(activity).getLayoutParams()).gravity);
        assertEquals(List.of("FlurryAgent: setLogEnabled false", "FlurryAgent: init YOUR_FLURRY_API_KEY",
                "UnityPlayer: UnitySendMessage GlobalVariables.DisableLog()", "FlurryAgent: onStartSession",
                "UnityPlayer: resume", "CMSMain: resume"), told(""));
    }

    @Test
    public void lifecycleReachesUnityTheAdLibraryAndAnalytics() throws Exception {
        ActivityController<? extends Activity> controller = Launch.launch();
        ShadowLog.clear();
        // Copies the current configuration and changes only its orientation.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        // Pausing and stopping are expected to log the pauses and then end the Flurry session;
        // starting and resuming log the reverse.
        controller.pause().stop().start().resume();
        controller.configurationChange(landscape).windowFocusChanged(true).destroy();

        // The expected configuration string is read after the change, so it includes the landscape
        // orientation.
        assertEquals(List.of("UnityPlayer: pause", "CMSMain: pause", "FlurryAgent: onEndSession",
                "FlurryAgent: onStartSession", "UnityPlayer: resume", "CMSMain: resume",
                "UnityPlayer: configurationChanged " + controller.get().getResources().getConfiguration(),
                "UnityPlayer: windowFocusChanged true", "UnityPlayer: quit"), told(""));
    }

    @Test
    public void inputReachesUnity() throws Exception {
        UnityPlayerActivity activity = launched();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // This constructor builds an ACTION_MULTIPLE event that carries the characters "ab".
        KeyEvent multiple = new KeyEvent(0, "ab", 0, 0);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent scroll = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 10, 10, 0);
        // A mouse source makes the scroll event a pointer event, which goes through generic motion
        // dispatch.
        scroll.setSource(InputDevice.SOURCE_MOUSE);

        // The player's injectEvent returns true for every event, and each dispatch is expected to
        // return true as well.
        assertTrue(activity.dispatchKeyEvent(down) && activity.dispatchKeyEvent(up) && activity.dispatchKeyEvent(multiple));
        assertTrue(activity.dispatchTouchEvent(touch) && activity.dispatchGenericMotionEvent(scroll));

        List<String> injected = new ArrayList<>();
        // The expected lines are the events' toString forms, each injected once, in dispatch
        // order.
        for (Object event : List.of(down, up, multiple, touch, scroll)) {
            injected.add("injectEvent " + event);
        }
        assertEquals(injected, told("UnityPlayer: "));
    }

    @Test
    public void fakeLoadingAndStartInterstitial() throws Exception {
        UnityPlayerActivity activity = launched();
        giveAnAd("8");

        unityCalls(activity, "CMSLoadingStarted");
        unityCalls(activity, "CMSLoadingHidden");
        activity.startInterstitialAvaiableForActionID("8");
        activity.startInterstitialUnavaiableForActionID("9");
        unityCalls(activity, "StartInterstitialBeforeSplashFinished");
        // The expected list holds only one showStartInterstitialForActionID, so this second
        // report, made after StartInterstitialBeforeSplashFinished, must show no ad.
        activity.startInterstitialAvaiableForActionID("8");

        assertEquals(List.of("CMSMain: loadingStarted", "CMSMain: loadingHidden", "CMSMain: showStartInterstitialForActionID 8",
                "CMSMain: loadingHidden", GAME + "HideFakeLoadingCallback()", GAME + "HideFakeLoadingCallback()",
                "CMSMain: loadingHidden", GAME + "HideFakeLoadingCallback()"), told(""));
        assertFalse(activity.startInterstitialBeforeSplash);
    }

    @Test
    public void interstitialIsShownAndReported() throws Exception {
        UnityPlayerActivity activity = launched();
        giveAnAd("3");

        // ID 3 is ready, so showing it is expected to hide the fake loading and send ShowMessage;
        // the availability check then reports Ready#3.
        unityCalls(activity, "ShowInterstitial", "3");
        unityCalls(activity, "IsInterstitialAvailable", "3");

        assertEquals(List.of("HideFakeLoadingCallback()", "ShowMessage(Prikazan je interstitial sa ID-jem 3)",
                "InterstitialStatus(Ready#3)"), told(GAME));
    }

    @Test
    public void exitAdFinishesTheActivityWhenItCloses() throws Exception {
        UnityPlayerActivity activity = launched();
        giveAnAd("5");

        unityCalls(activity, "ShowExitInterstitial", "5");

        // CMSMain hides a shown ad at once, so the activity is already finishing when the call
        // returns.
        assertTrue(activity.isFinishing());
        assertEquals(List.of("HideFakeLoadingCallback()", "ShowMessage(Prikazan je interstitial sa ID-jem 5)"), told(GAME));
    }

    @Test
    public void bannerIsShownMeasuredAndHidden() throws Exception {
        UnityPlayerActivity activity = launched();
        LinearLayout container = container(activity);
        giveAnAd("1");

        unityCalls(activity, "IsBannerAvailable", "1");
        unityCalls(activity, "ShowBanner", "1");
        // The banner asks for 50 dp times density in height, so the laid-out container is taller
        // than zero, and BannerShowned must report that same height.
        int height = container.getHeight();
        assertTrue(height > 0);
        assertEquals(1, container.getChildCount());
        assertSame(activity.banner, container.getChildAt(0));
        // These callbacks come from CMSMain, not from the game, so they are called directly.
        activity.bannerAvaiableForActionID("1");
        activity.bannerUnavaibleForActionID("1");
        unityCalls(activity, "HideBanner");

        assertEquals(0, container.getChildCount());
        // HideBanner empties the container but leaves it visible.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(List.of("BannerStatus(Ready)", "BannerShowned(" + height + ")", "BannerChangeToReady()",
                "BannerChangeToNotReady()"), told(GAME));
    }

    @Test
    public void rewardedVideoIsShownAndRewarded() throws Exception {
        UnityPlayerActivity activity = launched();
        giveAnAd("6");

        unityCalls(activity, "IsVideoRewardAvailable", "6");
        unityCalls(activity, "ShowVideoReward", "6");

        // CMSMain reports the reward between the display and hide callbacks, so the Reward#6
        // status comes before HideFakeLoadingCallback.
        assertEquals(List.of("VideoRewardStatus(Ready#6)", "VideoRewardStatus(Reward#6)", "HideFakeLoadingCallback()",
                "ShowMessage(Reward#6)"), told(GAME));
    }

    @Test
    public void adStatusIsReported() throws Exception {
        UnityPlayerActivity activity = launched();
        giveAnAd("2");

        unityCalls(activity, "IsADreadyForActionForID", "2");

        assertEquals(List.of("ADstatus(Ready#2)"), told(GAME));
    }

    @Test
    public void everyAnswerWithoutAnAdIsNotReady() throws Exception {
        UnityPlayerActivity activity = launched();

        // No ID was given an ad, so "3" is not ready for any of these calls; the banner statuses
        // carry no ID.
        for (String call : List.of("ShowInterstitial", "IsInterstitialAvailable", "IsBannerAvailable",
                "ShowBanner", "IsVideoRewardAvailable", "IsADreadyForActionForID")) {
            unityCalls(activity, call, "3");
        }

        assertEquals(List.of("InterstitialStatus(NotReady#3)", "InterstitialStatus(NotReady#3)", "BannerStatus(NotReady)",
                "BannerStatus(NotReady)", "VideoRewardStatus(NotReady#3)", "ADstatus(NotReady#3)"), told(GAME));
    }

    @Test
    public void onlyTheExitIDFinishesTheActivity() throws Exception {
        UnityPlayerActivity exiting = launched();
        unityCalls(exiting, "ShowExitInterstitial", "5");
        assertTrue(exiting.isFinishing());

        // launched() clears the log again, so the assertion sees only the staying activity's
        // lines.
        UnityPlayerActivity staying = launched();
        unityCalls(staying, "ShowExitInterstitial", "3");
        giveAnAd("3");
        // With an ad the ID 3 is shown, yet only ID 5 finishes the activity.
        unityCalls(staying, "ShowExitInterstitial", "3");
        assertFalse(staying.isFinishing());
        assertEquals(List.of("InterstitialStatus(NotReady#3)", "HideFakeLoadingCallback()",
                "ShowMessage(Prikazan je interstitial sa ID-jem 3)"), told(GAME));
    }

    @Test
    public void theReportedStartInterstitialIDReplacesTheDefault() throws Exception {
        UnityPlayerActivity activity = launched();

        // Before any start interstitial ID has been reported, ID 4 gets HideFakeLoadingCallback.
        activity.takeoverADdisplayedForActionID("4");
        assertEquals(List.of("HideFakeLoadingCallback()"), told(GAME));
        // ID 8 has no ad, so CMSMain logs the show request but nothing goes to the game; the count
        // stays at one.
        activity.startInterstitialAvaiableForActionID("8");
        activity.takeoverADdisplayedForActionID("4");
        assertEquals(1, told(GAME).size());
        // Once 8 has been reported, only 8 adds a line; 4 adds none.
        activity.takeoverADdisplayedForActionID("8");
        assertEquals(2, told(GAME).size());
    }

    @Test
    public void aNewBannerReplacesTheOldAndNoBannerLeavesIt() throws Exception {
        UnityPlayerActivity activity = launched();
        giveAnAd("1");
        giveAnAd("2");

        unityCalls(activity, "ShowBanner", "1");
        unityCalls(activity, "ShowBanner", "2");
        ViewGroup second = activity.banner;
        // ID 3 has no ad, so CMSMain returns no banner view and banner 2 stays in place.
        unityCalls(activity, "ShowBanner", "3");

        assertEquals(1, container(activity).getChildCount());
        assertSame(second, container(activity).getChildAt(0));
    }

    @Test
    public void rewardCarriesTheLastRequestedIDAndSevenGetsNoStatus() throws Exception {
        UnityPlayerActivity activity = launched();

        // The calls are made off the main thread, and 6 is not ready, so it reports NotReady#6.
        Thread unity = new Thread(() -> {
            activity.ShowVideoReward("6");
            activity.ShowVideoReward("7");
        });
        unity.start();
        // Joining first means both calls have posted their work before the looper is idled.
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The reward callback names 9, yet the reward is expected to carry 7, the last ID
        // requested.
        activity.videoRewardedForActionID("9");

        assertEquals(List.of("VideoRewardStatus(NotReady#6)", "VideoRewardStatus(Reward#7)"), told(GAME));
    }
}
