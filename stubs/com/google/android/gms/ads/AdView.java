// Stand-in for the Google Mobile Ads SDK's banner view: see adstandin.BannerView.
package com.google.android.gms.ads;

import android.content.Context;

import adstandin.BannerView;

public class AdView extends BannerView {
    private String adUnitId;

    public AdView(Context context) {
        super(context, "AdMob", 0xFF1B5E20);
    }

    /** Every stand-in banner has the standard banner's height. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        load(adUnitId);
    }
}
