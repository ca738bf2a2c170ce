// Stand-in for the Heyzap SDK's interstitial: see HeyzapAds.
package com.heyzap.sdk.ads;

import android.app.Activity;

import adstandin.StandInAd;

public class InterstitialAd {
    static StandInAd ad;
    private static HeyzapAds.OnStatusListener listener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        InterstitialAd.listener = listener;
    }

    public static void fetch() {
        // Fetches report nothing here; the real listener gets onAvailable or onFailedToFetch.
        ad.load(null);
    }

    public static boolean isAvailable() {
        return ad.isReady();
    }

    public static void display(Activity activity) {
        ad.show(activity, new Runnable() {
            public void run() {
                listener.onHide("default");
            }
        });
    }
}
