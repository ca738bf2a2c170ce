// Stand-in for the Unity Ads SDK's listener: only the callbacks that the wrapper uses.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onHide();

    void onVideoCompleted(String rewardItemKey, boolean skipped);
}
