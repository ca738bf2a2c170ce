// Stand-in for the Heyzap SDK, which is not rebuilt here: see adstandin. The SDK knows the app by
// its package name, so its ads fill unless that is empty.
package com.heyzap.sdk.ads;

import android.app.Activity;

import adstandin.StandInAd;

public class HeyzapAds {
    public interface OnStatusListener {
        void onHide(String tag);
    }

    public static void start(Activity activity) {
        InterstitialAd.ad = new StandInAd("Heyzap", 0xFF4A148C, activity.getPackageName());
    }
}
