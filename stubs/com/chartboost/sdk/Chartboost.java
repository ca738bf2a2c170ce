// Stand-in for the Chartboost SDK, which is not rebuilt here: see adstandin.
package com.chartboost.sdk;

import android.app.Activity;

import adstandin.StandInAd;

public class Chartboost {
    private static Activity activity;
    private static ChartboostDelegate delegate;
    private static StandInAd ad;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.activity = activity;
        ad = new StandInAd("Chartboost", 0xFF0D47A1, appSignature.isEmpty() ? "" : appId);
    }

    /** The activity that the session runs in, and on which interstitials show. */
    public static void onStart(Activity activity) {
        Chartboost.activity = activity;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    /**
     * All locations share one ad here; Chartboost caches each location apart.
     */
    public static void cacheInterstitial(String location) {
        ad.load(null);
    }

    public static boolean hasInterstitial(String location) {
        return ad.isReady();
    }

    public static void showInterstitial(final String location) {
        ad.show(activity, new Runnable() {
            public void run() {
                delegate.didDismissInterstitial(location);
            }
        });
    }
}
