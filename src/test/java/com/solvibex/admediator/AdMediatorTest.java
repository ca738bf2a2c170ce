/*
 * Robolectric tests that drive AdMediator as the game does and check which network's ad ends up
 * shown. Each test starts from a fresh activity and resets the mediator's static first-start flag,
 * its last-ad time and Player.config, so only a test that sets its own XML leaves the bundled
 * list. The tests read Player.closeAd's result as the name of the ad that showed and closed, with
 * null meaning none did within the wait.
 */
package com.solvibex.admediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** AdMediator's jobs, as the game calls them, with the bundled config unless a test has Player serve one: this machine reaches no config server. */
@RunWith(RobolectricTestRunner.class)
public class AdMediatorTest {
    Activity activity;
    AdMediator mediator = new AdMediator();

    @Before
    public void startGame() {
        // These are static, so each test resets them; otherwise one test's first start and last ad
        // would carry into the next.
        AdMediator.isfirsttart = true;
        AdMediator.lastadtime = 0;
        Player.config = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    /** Starts the mediator and lets the networks' first loads complete. */
    void init(boolean loadingscreen) throws Exception {
        mediator.initAdNetworksWithKey(1, loadingscreen);
        // One simulated second lets the networks' first loads finish.
        Player.passTime(1000);
    }

    /** Shows and closes slot's ad through its wrapper alone, so that the mediator finds it spent. */
    void spend(int... slots) throws Exception {
        for (int slot : slots) {
            // Reflection on the mediator's slot arrays bypasses its choice and spacing.
            mediator.classes[slot].getDeclaredMethod("showInterstitial").invoke(mediator.class_objects[slot]);
            Player.closeAd(5000);
        }
        // Clears the last-ad time the closes set, so the next mediator call is not held back by
        // spacing.
        AdMediator.lastadtime = 0;
    }

    /** The wrappers in the mediator's slots, in slot order. */
    List<String> networks() {
        List<String> names = new ArrayList<String>();
        for (Class<?> c : mediator.classes) {
            names.add(c.getSimpleName());
        }
        return names;
    }

    @Test
    public void initSortsTheBundledNetworksByPriority() throws Exception {
        init(false);
        // Chartboost and Heyzap share priority 2, so priority_indexes maps 2 to slots 1 and 2 and
        // priority_counter counts 2; the bundled spacing is 5 s.
        assertEquals(Arrays.asList("ACAdmob", "ACChartboost", "ACHeyzap", "ACMopub", "ACFacebookaudience", "ACUnityads", "ACAdcolony", "ACAppnext", "ACAmazonads"), networks());
        assertEquals(Arrays.asList(1, 2), mediator.priority_indexes.get(2));
        assertEquals(Integer.valueOf(2), mediator.priority_counter.get(2));
        assertEquals(5, mediator.mintimebetweenads);
        assertNull(mediator.dialog);
    }

    @Test
    public void aNetworkThatFailsItsInitLeavesTheSlotsAndSpacingOfTheOthers() throws Exception {
        // Chartboost's entry has an appid but no signature, and its init is expected to fail. Its
        // slot is dropped, Heyzap alone keeps priority 2 as slot 1, MoPub and Appnext become slots
        // 2 and 3, and the first entry's 30 s spacing stands.
        Player.config = "<array>"
            + "<dict><key>network</key><string>Admob</string><key>priority</key><string>1</string><key>mintimebetweenads</key><string>30</string><key>adunitid</key><string>a</string></dict>"
            + "<dict><key>network</key><string>Chartboost</string><key>priority</key><string>2</string><key>appid</key><string>c</string></dict>"
            + "<dict><key>network</key><string>Heyzap</string><key>priority</key><string>2</string></dict>"
            + "<dict><key>network</key><string>Mopub</string><key>priority</key><string>3</string><key>phoneinterstitialid</key><string>m</string><key>bannerid</key><string>b</string></dict>"
            + "<dict><key>network</key><string>Appnext</string><key>priority</key><string>3</string><key>placementid</key><string>p</string></dict>"
            + "</array>";
        init(false);
        assertEquals(Arrays.asList("ACAdmob", "ACHeyzap", "ACMopub", "ACAppnext"), networks());
        assertEquals(Arrays.asList(1), mediator.priority_indexes.get(2));
        assertEquals(Arrays.asList(2, 3), mediator.priority_indexes.get(3));
        assertEquals(30, mediator.mintimebetweenads);
    }

    @Test
    public void theLoadingDialogShowsOnTheFirstStartUntil2sAfterTheAd() throws Exception {
        init(true);
        assertTrue(mediator.dialog.isShowing());
        assertEquals(0xFF455A64, ((ColorDrawable) Player.content(mediator.dialog).getBackground()).getColor());

        mediator.showInterstitial(false);
        assertEquals("AdMob", Player.closeAd(5000));
        // The dialog outlives the close by 2 s.
        assertTrue(mediator.dialog.isShowing());
        Player.passTime(2000);
        assertFalse(mediator.dialog.isShowing());

        AdMediator second = new AdMediator();
        // The first start is over, so a second mediator makes no loading dialog.
        second.initAdNetworksWithKey(1, true);
        assertNull(second.dialog);
    }

    @Test
    public void anInterstitialShowsAndClosesThenWaitsOutTheSpacing() throws Exception {
        init(false);
        mediator.showInterstitial(false);
        assertEquals("AdMob", Player.closeAd(5000));
        assertFalse(mediator.is_ad_showing);

        mediator.showInterstitial(false);
        assertNull(Player.closeAd(500));

        // Moving it 6 s back puts the last ad past the 5 s spacing; AdMob is spent, so one of the
        // priority-2 networks shows.
        AdMediator.lastadtime -= 6000;
        mediator.showInterstitial(false);
        assertTrue(Arrays.asList("Chartboost", "Heyzap").contains(Player.closeAd(5000)));

        mediator.setLastAdTime();
        assertTrue(mediator.getElapsedSeconds() <= -3);
        mediator.showInterstitial(false);
        assertNull(Player.closeAd(500));
        // setLastAdTime left the last-ad time at least 3 s ahead, so shifting it back 10 s gives
        // at most 10 − 3 = 7 s elapsed, which the test expects to clear the 5 s spacing.
        AdMediator.lastadtime -= 10000;
        mediator.showInterstitial(false);
        assertNotNull(Player.closeAd(5000));
    }

    @Test
    public void everyNetworkShowsAndItsCloseReachesTheMediator() throws Exception {
        init(false);
        List<String> words = new ArrayList<String>();
        // Nine distinct names in nine tries means each bundled network shows exactly once, with
        // AdMob first.
        for (int i = 0; i < 9; i++) {
            AdMediator.lastadtime = 0;
            mediator.showInterstitialMoreApps();
            words.add(Player.closeAd(5000));
            assertFalse(mediator.is_ad_showing);
        }
        assertEquals("AdMob", words.get(0));
        assertTrue(Arrays.asList("Chartboost", "Heyzap").contains(words.get(1)));
        assertEquals(new HashSet<String>(Arrays.asList("AdMob", "Chartboost", "Heyzap", "MoPub", "Audience Network", "Unity Ads", "AdColony", "Appnext", "Amazon Ads")), new HashSet<String>(words));
        assertTrue(ShadowLog.getLogsForTag("UnityPlayer").isEmpty());
    }

    @Test
    public void networksSharingAPriorityArePickedAtRandomAndTheOtherSkipped() throws Exception {
        init(false);
        HashSet<String> picked = new HashSet<String>();
        // Each round spends AdMob, lets the mediator pick at priority 2, then re-caches slots 1
        // and 2 so both are ready again; 30 rounds bound the wait for both to appear.
        for (int i = 0; i < 30 && picked.size() < 2; i++) {
            spend(0);
            mediator.showInterstitialMoreApps();
            picked.add(Player.closeAd(5000));
            for (int slot = 1; slot <= 2; slot++) {
                mediator.classes[slot].getDeclaredMethod("cacheInterstitial").invoke(mediator.class_objects[slot]);
            }
            Player.passTime(1000);
        }
        assertEquals(new HashSet<String>(Arrays.asList("Chartboost", "Heyzap")), picked);
    }

    @Test
    public void thePreStartWaitHoldsBackLowerPrioritiesUnlessMoreApps() throws Exception {
        init(false);
        spend(0, 1, 2);
        long start = System.currentTimeMillis();
        mediator.showInterstitial(false);
        // On a first start, showInterstitial is expected to hold off at least 9.5 s before falling
        // to priority 3.
        assertEquals("MoPub", Player.closeAd(15000));
        assertTrue(System.currentTimeMillis() - start >= 9500);

        AdMediator.isfirsttart = true;
        AdMediator.lastadtime = 0;
        start = System.currentTimeMillis();
        // The more-apps call skips that wait; MoPub is spent, so slot 4 shows well inside 5 s.
        mediator.showInterstitialMoreApps();
        assertEquals("Audience Network", Player.closeAd(5000));
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void aFacebookAdLoaded29MinutesAgoIsRecachedInsteadOfShown() throws Exception {
        init(false);
        spend(0, 1, 2, 3);
        // Slot 4 would be next, but an ad 29 minutes old is expected to be re-cached, which passes
        // the turn to Unity Ads.
        ACFacebookaudience.fb_ad_loadtime = System.currentTimeMillis() - 29 * 60 * 1000;
        mediator.showInterstitialMoreApps();
        assertEquals("Unity Ads", Player.closeAd(5000));

        Player.passTime(1000);
        // The reload's onAdLoaded has stamped a fresh load time.
        assertTrue(System.currentTimeMillis() - ACFacebookaudience.fb_ad_loadtime < 5000);
    }

    @Test
    public void theExitDialogShowsOnceWithTheAdAndTouchingItFinishesTheGame() throws Exception {
        AdMediator.isfirsttart = false;
        mediator.initAdNetworksWithKey(1, false);
        mediator.showInterstitial(true);
        // No network has loaded yet, so nothing shows at once; after a second of loading, the
        // requested ad does.
        assertNull(Player.waitForAd(300));
        Player.passTime(1000);
        assertNotNull(Player.closeAd(5000));
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown += dialog.isShowing() ? 1 : 0;
        }
        // Only the exit dialog is left on screen.
        assertEquals(1, shown);
        assertTrue(mediator.exitdialog.isShowing());
        assertEquals(0xFF827717, ((ColorDrawable) Player.content(mediator.exitdialog).getBackground()).getColor());
        assertFalse(activity.isFinishing());

        long now = SystemClock.uptimeMillis();
        mediator.exitdialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBannerOfSlot0ShowsAndHides() throws Exception {
        init(false);
        assertEquals(Arrays.asList(), Player.shownBanners(activity));
        mediator.showBanner();
        assertEquals(Arrays.asList("AdMob"), Player.shownBanners(activity));
        mediator.hideBanner();
        assertEquals(Arrays.asList(), Player.shownBanners(activity));
    }

    @Test
    public void showVideoShowsOnlyTheVideoNetworks() throws Exception {
        init(false);
        mediator.showVideo();
        // AdMob's interstitial is still loaded, so showVideo used only video networks, and
        // videomode is off after the close.
        assertEquals("Unity Ads", Player.closeAd(5000));
        assertTrue(((ACAdmob) mediator.class_objects[0]).isAvailable());
        assertFalse(mediator.videomode);
    }

    @Test
    public void aWatchedRewardVideoReachesUnityFromBothVideoNetworks() throws Exception {
        init(false);
        mediator.showRewardVideo("SomeObject", "SomeMethod");
        assertEquals("Unity Ads", Player.closeAd(5000));
        assertFalse(mediator.videomode);

        AdMediator.lastadtime = 0;
        mediator.showRewardVideo("SomeObject", "SomeMethod");
        assertEquals("AdColony", Player.closeAd(5000));

        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("UnityPlayer");
        // Each watched reward sends Unity one message naming the given object and method, with
        // menuRewardVideo as its argument.
        assertEquals(2, messages.size());
        for (ShadowLog.LogItem message : messages) {
            assertEquals("SomeObject.SomeMethod(menuRewardVideo)", message.msg);
        }

        AdMediator.lastadtime = 0;
        Player.passTime(1000);
        mediator.showVideo();
        assertEquals("Unity Ads", Player.closeAd(5000));
        // The plain video adds no message: only reward videos reach Unity.
        assertEquals(2, ShadowLog.getLogsForTag("UnityPlayer").size());
    }
}
