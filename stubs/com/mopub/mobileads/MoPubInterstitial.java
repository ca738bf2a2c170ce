// Stand-in for the MoPub SDK's interstitial, which is not rebuilt here: see adstandin.
package com.mopub.mobileads;

import android.app.Activity;

import adstandin.StandInAd;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final StandInAd ad;
    private InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        ad = new StandInAd("MoPub", 0xFFB71C1C, adUnitId);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        // An unfilled load calls nothing here, unlike the real SDK, which calls
        // onInterstitialFailed.
        ad.load(null);
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public boolean show() {
        return ad.show(activity, new Runnable() {
            public void run() {
                listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
    }
}
