// Stand-in for the MoPub SDK's banner view: see adstandin.BannerView.
package com.mopub.mobileads;

import android.content.Context;

import adstandin.BannerView;

public class MoPubView extends BannerView {
    private String adUnitId;

    public MoPubView(Context context) {
        super(context, "MoPub", 0xFFB71C1C);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        load(adUnitId);
    }
}
