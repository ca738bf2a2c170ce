/*
 * Wraps an Audience Network interstitial and an optional bottom banner. It reloads on its own: the
 * dismissal callback reports the close and starts the next load. Each successful load stamps the
 * static fb_ad_loadtime, which AdMediator reads to judge the ad's age. Init starts the first load,
 * and the banner is built on the UI thread and kept hidden by BannerSlot until showBanner.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class ACFacebookaudience {
    public interface closeAdListener {
        void onAdClose();
    }

    /** When the cached ad loaded, in ms; AdMediator re-caches one that is 29 minutes old. */
    public static long fb_ad_loadtime = 0;

    private Activity activity;
    private InterstitialAd interstitial;
    private BannerSlot banner;
    private closeAdListener listener;

    /** A null banner_id leaves the wrapper without a banner. */
    public void Init(String placement_id, Activity _activity, final String banner_id) {
        activity = _activity;
        interstitial = new InterstitialAd(activity, placement_id);
        interstitial.setAdListener(new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) {
                // Static, so the stamp is shared by all instances; the reload after a dismissal
                // resets the ad's age.
                fb_ad_loadtime = System.currentTimeMillis();
            }

            // AdMediator never asks this wrapper to cache when it has no ad: the next ad is
            // loaded here, once one is dismissed.
            public void onInterstitialDismissed(Ad ad) {
                Log.d("Test List: ", "ACFacebookaudience onInterstitialDismissed");
                listener.onAdClose();
                cacheInterstitial();
            }
        });
        cacheInterstitial();

        // banner stays null until the posted runnable runs, and showBanner and hideBanner need it
        // set.
        if(banner_id != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    AdView adView = new AdView(activity, banner_id, AdSize.BANNER_HEIGHT_50);
                    adView.loadAd();
                    banner = new BannerSlot(activity, adView);
                }
            });
        }
    }

    public void setListener(closeAdListener _listener) {
        listener = _listener;
    }

    public boolean isAvailable() {
        return interstitial.isAdLoaded();
    }

    public void cacheInterstitial() {
        interstitial.loadAd();
    }

    public void showInterstitial() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                interstitial.show();
            }
        });
    }

    public void showBanner() {
        banner.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        banner.setVisibility(View.GONE);
    }
}
