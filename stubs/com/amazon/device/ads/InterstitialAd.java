// Stand-in for the Amazon Mobile Ads SDK's interstitial, which is not rebuilt here: see adstandin.
package com.amazon.device.ads;

import android.app.Activity;

import adstandin.StandInAd;

public class InterstitialAd implements Ad {
    private final Activity activity;
    private final StandInAd ad;
    private AdListener listener;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
        ad = new StandInAd("Amazon Ads", 0xFF3E2723, AdRegistration.appKey);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        // A load calls no listener here; the real SDK calls onAdLoaded or onAdFailedToLoad.
        ad.load(null);
        return true;
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public boolean showAd() {
        return ad.show(activity, new Runnable() {
            public void run() {
                listener.onAdDismissed(InterstitialAd.this);
            }
        });
    }
}
