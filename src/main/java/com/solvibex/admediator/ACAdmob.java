/*
 * Wraps an AdMob interstitial and an optional bottom banner. Init creates the interstitial, routes
 * its close callback to the listener and starts the first load. Nothing here reloads after a
 * close, so another ad needs cacheInterstitial. A banner id adds an AdView built on the UI thread
 * and handed to BannerSlot, which keeps it hidden until showBanner.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ACAdmob {
    public interface closeAdListener {
        void onAdClose();
    }

    private Activity activity;
    private InterstitialAd interstitial;
    private BannerSlot banner;
    private closeAdListener listener;

    /** A null bannerunitid leaves the wrapper without a banner. */
    public void Init(String adunitid, Activity _activity, String package_name, final String bannerunitid) {
        activity = _activity;
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(adunitid);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("Test List: ", "ACAdmob onAdClosed");
                listener.onAdClose();
            }
        });
        // Loading at once lets isAvailable turn true without a separate cache call.
        cacheInterstitial();

        if(bannerunitid != null) {
            // Posted to the UI thread, so banner stays null until this runs, even after Init
            // returns; showBanner and hideBanner need it set.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    AdView adView = new AdView(activity);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(bannerunitid);
                    adView.loadAd(new AdRequest.Builder().build());
                    banner = new BannerSlot(activity, adView);
                }
            });
        }
    }

    public void setListener(closeAdListener _listener) {
        listener = _listener;
    }

    public boolean isAvailable() {
        return interstitial.isLoaded();
    }

    public void cacheInterstitial() {
        interstitial.loadAd(new AdRequest.Builder().build());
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
