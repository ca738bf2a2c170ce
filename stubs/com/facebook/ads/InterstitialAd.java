// Stand-in for the Audience Network SDK's interstitial, which is not rebuilt here: see adstandin.
package com.facebook.ads;

import android.content.Context;

import adstandin.StandInAd;

public class InterstitialAd implements Ad {
    private final Context context;
    private final StandInAd ad;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        ad = new StandInAd("Audience Network", 0xFF006064, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // An unfilled load, such as an empty placement id, calls nothing here; the real SDK calls
        // onError.
        ad.load(new Runnable() {
            public void run() {
                listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return ad.isReady();
    }

    public boolean show() {
        return ad.show(context, new Runnable() {
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }
}
