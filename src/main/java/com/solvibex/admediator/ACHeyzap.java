/*
 * Wraps Heyzap's static interstitial API. Init starts the SDK with the activity, routes the hide
 * callback to the close listener and fetches the first ad. No ad object is kept; availability,
 * fetch and display all go through the InterstitialAd class.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

public class ACHeyzap {
    public interface closeAdListener {
        void onAdClose();
    }

    private Activity activity;
    private closeAdListener listener;

    public void Init(Activity _activity) {
        activity = _activity;
        HeyzapAds.start(activity);
        // Set through a static call, so it covers any interstitial the SDK shows.
        InterstitialAd.setOnStatusListener(new HeyzapAds.OnStatusListener() {
            public void onHide(String tag) {
                Log.d("Test List: ", "ACHeyzap onHide");
                listener.onAdClose();
            }
        });
        cacheInterstitial();
    }

    public void setListener(closeAdListener _listener) {
        listener = _listener;
    }

    public boolean isAvailable() {
        return InterstitialAd.isAvailable();
    }

    public void cacheInterstitial() {
        InterstitialAd.fetch();
    }

    public void showInterstitial() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                InterstitialAd.display(activity);
            }
        });
    }
}
