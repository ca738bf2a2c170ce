/*
 * Runs one scripted game session against AdMediator and prints each step for reading rather than
 * asserting. The steps are init with a loading screen, two interstitials around the spacing, the
 * banner, more-apps, a video, a reward video and the exit interstitial. Between steps it really
 * sleeps through the spacing and advances simulated time by the same amount, so a run takes real
 * seconds.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the Unity game's side, which is not here, under Robolectric. It hands an
 * activity to the Unity stand-in, calls AdMediator's jobs in a game's order, waits out the spacing
 * between ads, and prints what the player sees, closing each ad as a player would.
 * Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    Activity activity;
    AdMediator mediator = new AdMediator();

    @Test
    public void play() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        mediator.initAdNetworksWithKey(1234, true);
        StringBuilder networks = new StringBuilder();
        for (int i = 0; i < mediator.classes.length; i++) {
            // Lists each slot's wrapper beside its priority, in slot order.
            networks.append(" ").append(mediator.classes[i].getSimpleName()).append("(").append(mediator.priority_index[i]).append(")");
        }
        say("initAdNetworksWithKey(1234, true): networks" + networks + ", mintimebetweenads " + mediator.mintimebetweenads + " s, loading dialog showing: " + mediator.dialog.isShowing());
        Player.passTime(1000);

        mediator.showInterstitial(false);
        say("showInterstitial(false): the player sees " + Player.closeAd(5000) + " and closes it");
        Player.passTime(2000);
        // Two seconds after the close, the loading dialog is expected to be gone.
        say("  2 s later the loading dialog is showing: " + mediator.dialog.isShowing());
        mediator.showInterstitial(false);
        // Too soon after the last ad, so nothing shows, and the elapsed seconds printed are below
        // the spacing.
        say("showInterstitial(false) at once again: " + (Player.closeAd(1000) == null ? "nothing shows" : "an ad shows") + ", " + mediator.getElapsedSeconds() + " s since the last ad");

        waitOutSpacing();
        mediator.showInterstitial(false);
        say("showInterstitial(false): the player sees " + Player.closeAd(5000) + " and closes it");

        mediator.showBanner();
        say("showBanner(): the banners shown are " + Player.shownBanners(activity));
        mediator.hideBanner();
        say("hideBanner(): the banners shown are " + Player.shownBanners(activity));

        waitOutSpacing();
        mediator.showInterstitialMoreApps();
        say("showInterstitialMoreApps(): the player sees " + Player.closeAd(5000) + " and closes it");

        waitOutSpacing();
        mediator.showVideo();
        say("showVideo(): the player watches " + Player.closeAd(5000) + " and closes it");

        waitOutSpacing();
        mediator.showRewardVideo("GameManager", "OnRewardVideo");
        say("showRewardVideo(\"GameManager\", \"OnRewardVideo\"): the player watches " + Player.closeAd(5000) + " and closes it");
        // Prints each message the reward sent to Unity.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            say("  Unity received " + item.msg);
        }

        mediator.setLastAdTime();
        // The printed elapsed time is negative here, as setLastAdTime puts the last-ad time ahead
        // of now.
        say("setLastAdTime(): getElapsedSeconds() is " + mediator.getElapsedSeconds());

        waitOutSpacing();
        mediator.showInterstitial(true);
        say("showInterstitial(true): the player sees " + Player.closeAd(5000) + " and closes it; the exit dialog is showing: " + mediator.exitdialog.isShowing());
        long now = SystemClock.uptimeMillis();
        // A touch on the exit dialog is expected to finish the activity.
        mediator.exitdialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        say("  the player touches it: the game's activity is finishing: " + activity.isFinishing());
    }

    void waitOutSpacing() throws InterruptedException {
        // Waits out any last-ad time still ahead of now, plus one second beyond the spacing; for
        // example, a last ad 3 s ahead with 5 s spacing gives 3000 + 6000 = 9000 ms.
        long millis = Math.max(0, AdMediator.lastadtime - System.currentTimeMillis()) + (mediator.mintimebetweenads + 1) * 1000L;
        say("(the game plays on for " + millis / 1000 + " s)");
        // The real sleep moves the wall clock that lastadtime is compared against, and passTime
        // lets the simulated looper catch up by the same amount.
        Thread.sleep(millis);
        Player.passTime(millis);
    }

    static void say(String line) {
        System.out.println(line);
    }
}
