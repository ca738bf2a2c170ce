/*
 * Wraps an Amazon interstitial. Init sets the app key, hooks the ad's dismissal to the close
 * listener and starts the first load. isAvailable reports readiness and showAd is posted to the UI
 * thread. A new load after a dismissal takes another cacheInterstitial call.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;

public class ACAmazonads {
    public interface closeAdListener {
        void onAdClose();
    }

    private Activity activity;
    private InterstitialAd interstitial;
    private closeAdListener listener;

    public void Init(String appkey, Activity _activity) {
        activity = _activity;
        // The key is registered before the ad object is created and loaded.
        AdRegistration.setAppKey(appkey);
        interstitial = new InterstitialAd(activity);
        interstitial.setListener(new AdListener() {
            public void onAdDismissed(Ad ad) {
                Log.d("Test List: ", "ACAmazonads onAdDismissed");
                listener.onAdClose();
            }
        });
        cacheInterstitial();
    }

    public void setListener(closeAdListener _listener) {
        listener = _listener;
    }

    public boolean isAvailable() {
        return interstitial.isReady();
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
