/*
 * Wraps Unity Ads, which serves both interstitials and rewarded videos from one zone. Init
 * registers one listener that sends a hide to the close listener and a completed, unskipped video
 * to the video-end listener, then selects the zone. Nothing is cached here, and both show methods
 * end in one UnityAds.show call on the UI thread.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class ACUnityads {
    public interface closeAdListener {
        void onAdClose();
    }

    public interface videoEndListener {
        void onVideoEnd();
    }

    private Activity activity;
    private closeAdListener listener;
    private videoEndListener video_listener;

    public void Init(String gameid, String zoneid, Activity _activity) {
        activity = _activity;
        UnityAds.init(activity, gameid, new IUnityAdsListener() {
            public void onHide() {
                Log.d("Test List: ", "ACUnityads onHide");
                listener.onAdClose();
            }

            public void onVideoCompleted(String rewardItemKey, boolean skipped) {
                Log.d("Test List: ", "ACUnityads onVideoCompleted skipped: " + skipped);
                // A skipped video still closes through onHide but earns no reward.
                if(!skipped) {
                    video_listener.onVideoEnd();
                }
            }
        });
        UnityAds.setZone(zoneid);
    }

    public void setListener(closeAdListener _listener) {
        listener = _listener;
    }

    public void setvideoEndListener(videoEndListener _listener) {
        video_listener = _listener;
    }

    public boolean isAvailable() {
        // Asks the SDK whether it can show now, as no ad object is held here.
        return UnityAds.canShow();
    }

    public void cacheInterstitial() {
        // Unity Ads fetches its videos by itself.
    }

    /** The zone's videos are the interstitials too. */
    public void showInterstitial() {
        showRewarded();
    }

    public void showRewarded() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                UnityAds.show();
            }
        });
    }
}
