/*
 * Wraps an Appnext interstitial for one placement. Init builds it, routes its close callback to
 * the listener and starts the first load. Nothing reloads here after a close, so another ad needs
 * cacheInterstitial; showAd runs on the UI thread.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;

public class ACAppnext {
    public interface closeAdListener {
        void onAdClose();
    }

    private Activity activity;
    private Interstitial interstitial;
    private closeAdListener listener;

    public void Init(String placementid, Activity _activity) {
        activity = _activity;
        interstitial = new Interstitial(activity, placementid);
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            public void onAdClosed() {
                Log.d("Test List: ", "ACAppnext onAdClosed");
                // setListener must have been called before the first ad closes.
                listener.onAdClose();
            }
        });
        cacheInterstitial();
    }

    public void setListener(closeAdListener _listener) {
        listener = _listener;
    }

    public boolean isAvailable() {
        return interstitial.isAdLoaded();
    }

    public void cacheInterstitial() {
        interstitial.loadAd();
    }

    public void showInterstitial() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                interstitial.showAd();
            }
        });
    }
}
