// Stand-in for the AdColony SDK's rewarded video ad in a zone: see AdColonyVideoAd.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyVideoAd {
    public AdColonyV4VCAd(String zoneId) {
        super(zoneId);
        rewarded = true;
    }
}
