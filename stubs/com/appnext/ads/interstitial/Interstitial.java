// Stand-in for the Appnext SDK's interstitial, which is not rebuilt here: see adstandin.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;

import adstandin.StandInAd;

public class Interstitial {
    private final Context context;
    private final StandInAd ad;
    private OnAdClosed onAdClosed;

    public Interstitial(Context context, String placementID) {
        this.context = context;
        ad = new StandInAd("Appnext", 0xFF880E4F, placementID);
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void loadAd() {
        // A load reports nothing here; the real SDK has loaded and error callbacks.
        ad.load(null);
    }

    public boolean isAdLoaded() {
        return ad.isReady();
    }

    public void showAd() {
        ad.show(context, new Runnable() {
            public void run() {
                onAdClosed.onAdClosed();
            }
        });
    }
}
