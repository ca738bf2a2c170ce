// Stand-in for the Unity Ads SDK (its zone-based version), which is not rebuilt here: see
// adstandin. Like the SDK, it fetches its next video by itself once one is closed.
package com.unity3d.ads.android;

import android.app.Activity;

import adstandin.StandInAd;

public class UnityAds {
    private static Activity activity;
    private static IUnityAdsListener listener;
    private static StandInAd ad;
    private static String zone;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.listener = listener;
        ad = new StandInAd("Unity Ads", 0xFF212121, gameId);
        ad.load(null);
    }

    public static boolean setZone(String zoneId) {
        zone = zoneId;
        return true;
    }

    public static boolean canShow() {
        return ad.isReady();
    }

    /** Every video of a zone is watched to its end before the player closes it. */
    public static boolean show() {
        return ad.show(activity, new Runnable() {
            public void run() {
                listener.onVideoCompleted(zone, false);
                listener.onHide();
                ad.load(null);
            }
        });
    }
}
