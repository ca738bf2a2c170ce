/*
 * Wraps AdColony, which serves both interstitial and rewarded videos from one zone and loads them
 * by itself. Init must come first: it stores the activity and zone, configures the SDK and
 * registers the reward callback. Each show call then builds a fresh ad object for the zone on the
 * UI thread. Both ad kinds end through the close listener, and a successful reward also reaches
 * the video-end listener.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;

public class ACAdcolony {
    public interface closeAdListener {
        void onAdClose();
    }

    public interface videoEndListener {
        void onVideoEnd();
    }

    private Activity activity;
    private String zone_id;
    private closeAdListener listener;
    private videoEndListener video_listener;

    /**
     * Shared by both show methods, so setListener must have run before any ad ends.
     */
    private final AdColonyAdListener ad_listener = new AdColonyAdListener() {
        public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
            Log.d("Test List: ", "ACAdcolony onAdColonyAdAttemptFinished");
            listener.onAdClose();
        }
    };

    public void Init(String appid, String zoneid, Activity _activity) {
        activity = _activity;
        zone_id = zoneid;
        AdColony.configure(activity, "version:1.0,store:google", appid, zoneid);
        // Registered on the SDK rather than on one ad, so it covers every rewarded show; a failed
        // reward is only logged.
        AdColony.addV4VCListener(new AdColonyV4VCListener() {
            public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
                Log.d("Test List: ", "ACAdcolony onAdColonyV4VCReward: " + reward.success());
                if(reward.success()) {
                    video_listener.onVideoEnd();
                }
            }
        });
    }

    public void setListener(closeAdListener _listener) {
        listener = _listener;
    }

    public void setvideoEndListener(videoEndListener _listener) {
        video_listener = _listener;
    }

    public boolean isAvailable() {
        // A throwaway ad object, made only to ask the SDK whether the zone has a video ready.
        return new AdColonyVideoAd(zone_id).isReady();
    }

    public void cacheInterstitial() {
        // AdColony loads its zone's videos by itself.
    }

    public void showInterstitial() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AdColonyVideoAd(zone_id).withListener(ad_listener).show();
            }
        });
    }

    public void showRewarded() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AdColonyV4VCAd(zone_id).withListener(ad_listener).show();
            }
        });
    }
}
