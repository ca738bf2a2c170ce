// Stand-in for the AdColony SDK (its zone-based version), which is not rebuilt here: see adstandin.
// Like the SDK, it loads each zone's video by itself, and again once one is closed.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import adstandin.StandInAd;

public class AdColony {
    static Activity activity;
    static AdColonyV4VCListener v4vcListener;
    static final Map<String, StandInAd> zones = new HashMap<String, StandInAd>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        AdColony.activity = activity;
        zones.clear();
        for (String zoneId : zoneIds) {
            StandInAd ad = new StandInAd("AdColony", 0xFFE65100, appId.isEmpty() ? "" : zoneId);
            zones.put(zoneId, ad);
            ad.load(null);
        }
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListener = listener;
    }
}
