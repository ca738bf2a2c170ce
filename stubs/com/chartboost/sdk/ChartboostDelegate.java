// Stand-in for the Chartboost SDK's delegate: only the callback that the wrapper uses.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didDismissInterstitial(String location) {
    }
}
