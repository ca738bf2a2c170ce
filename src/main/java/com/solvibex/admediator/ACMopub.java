/*
 * Wraps a MoPub interstitial and an optional bottom banner. Init creates the interstitial for the
 * given id, sends its dismissal to the close listener and loads it. Nothing reloads after a close,
 * so another ad needs cacheInterstitial. A banner id adds a MoPubView, built and loaded on the UI
 * thread and kept hidden by BannerSlot until showBanner.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class ACMopub {
    public interface closeAdListener {
        void onAdClose();
    }

    private Activity activity;
    private MoPubInterstitial interstitial;
    private BannerSlot banner;
    private closeAdListener listener;

    /** A null bannerid leaves the wrapper without a banner. */
    public void Init(String phoneinterstitialid, Activity _activity, final String bannerid) {
        activity = _activity;
        interstitial = new MoPubInterstitial(activity, phoneinterstitialid);
        // setListener must run before the first dismissal, since the callback calls the listener
        // directly.
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            public void onInterstitialDismissed(MoPubInterstitial _interstitial) {
                Log.d("Test List: ", "ACMopub onInterstitialDismissed");
                listener.onAdClose();
            }
        });
        cacheInterstitial();

        if(bannerid != null) {
            // Until this runnable runs, banner is null, so showBanner and hideBanner only work
            // after it.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    MoPubView moPubView = new MoPubView(activity);
                    moPubView.setAdUnitId(bannerid);
                    moPubView.loadAd();
                    banner = new BannerSlot(activity, moPubView);
                }
            });
        }
    }

    public void setListener(closeAdListener _listener) {
        listener = _listener;
    }

    public boolean isAvailable() {
        return interstitial.isReady();
    }

    public void cacheInterstitial() {
        interstitial.load();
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
