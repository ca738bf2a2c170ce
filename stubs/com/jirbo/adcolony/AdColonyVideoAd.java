// Stand-in for the AdColony SDK's video ad in a zone: see AdColony.
package com.jirbo.adcolony;

import adstandin.StandInAd;

public class AdColonyVideoAd extends AdColonyAd {
    private final String zoneId;
    private AdColonyAdListener listener;
    boolean rewarded = false;

    public AdColonyVideoAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyVideoAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isReady() {
        return AdColony.zones.get(zoneId).isReady();
    }

    /** A rewarded video is watched to its end before the player closes it. */
    public void show() {
        final StandInAd ad = AdColony.zones.get(zoneId);
        ad.show(AdColony.activity, new Runnable() {
            public void run() {
                if (rewarded) {
                    AdColony.v4vcListener.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
                }
                listener.onAdColonyAdAttemptFinished(AdColonyVideoAd.this);
                ad.load(null);
            }
        });
    }
}
