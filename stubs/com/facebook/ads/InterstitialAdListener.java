// Stand-in for the Audience Network SDK's interstitial listener: only the callbacks that the wrapper uses.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
