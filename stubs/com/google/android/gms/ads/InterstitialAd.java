// Stand-in for the Google Mobile Ads SDK's interstitial, which is not rebuilt here: see adstandin.
package com.google.android.gms.ads;

import android.content.Context;

import adstandin.StandInAd;

public class InterstitialAd {
    private final Context context;
    private StandInAd ad;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        // A second call here replaces the ad and its load; the real SDK throws.
        ad = new StandInAd("AdMob", 0xFF1B5E20, adUnitId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ad.load(null);
    }

    public boolean isLoaded() {
        return ad.isReady();
    }

    public void show() {
        ad.show(context, new Runnable() {
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
