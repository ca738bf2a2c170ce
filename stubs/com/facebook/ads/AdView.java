// Stand-in for the Audience Network SDK's banner view: see adstandin.BannerView.
package com.facebook.ads;

import android.content.Context;

import adstandin.BannerView;

public class AdView extends BannerView {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context, "Audience Network", 0xFF006064);
        this.placementId = placementId;
    }

    public void loadAd() {
        load(placementId);
    }
}
