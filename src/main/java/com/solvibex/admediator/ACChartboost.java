/*
 * Wraps Chartboost's static interstitial API at one fixed location. Init starts the SDK, installs
 * a delegate that turns a dismissal into the close callback, and caches one ad. onStart forwards
 * the activity's start to the SDK.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

public class ACChartboost {
    public interface closeAdListener {
        void onAdClose();
    }

    /**
     * Every cache, availability check and show uses this one location, so they all refer to the
     * same cached ad.
     */
    static final String LOCATION = "Default";

    private Activity activity;
    private closeAdListener listener;

    public void Init(String appid, String signature, Activity _activity) {
        activity = _activity;
        Chartboost.startWithAppId(activity, appid, signature);
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didDismissInterstitial(String location) {
                Log.d("Test List: ", "ACChartboost didDismissInterstitial");
                listener.onAdClose();
            }
        });
        cacheInterstitial();
    }

    public void onStart() {
        Chartboost.onStart(activity);
    }

    public void setListener(closeAdListener _listener) {
        listener = _listener;
    }

    public boolean isAvailable() {
        return Chartboost.hasInterstitial(LOCATION);
    }

    public void cacheInterstitial() {
        Chartboost.cacheInterstitial(LOCATION);
    }

    public void showInterstitial() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Chartboost.showInterstitial(LOCATION);
            }
        });
    }
}
