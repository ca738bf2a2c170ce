package com.solvibex.admediator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import adstandin.BannerView;

/** The player's side under Robolectric, for the start and the tests: what shows, and closing it. */
class Player {
    /** What the config server serves at AdMediator's https URL; while null, as here, it can't be reached. */
    static String config;

    static {
        // A URL stream handler factory can be set only once per JVM, and a second call throws an
        // Error, so no other code in the tests may set one.
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            public URLStreamHandler createURLStreamHandler(String protocol) {
                // Other protocols get null, which leaves them to the JDK's own handlers, so plain
                // http still reaches real servers such as XMLParserTest's.
                return !protocol.equals("https") ? null : new URLStreamHandler() {
                    protected URLConnection openConnection(final URL url) {
                        return new HttpURLConnection(url) {
                            public InputStream getInputStream() throws IOException {
                                // A null config fails the fetch as an unknown host does, which is
                                // how an unreachable server looks to the caller.
                                if (config == null) {
                                    throw new UnknownHostException(url.getHost());
                                }
                                return new ByteArrayInputStream(config.getBytes("UTF-8"));
                            }
                            public void connect() {}
                            public void disconnect() {}
                            public boolean usingProxy() { return false; }
                        };
                    }
                };
            }
        });
    }

    /** The ad that shows within millis, or null; the main looper runs meanwhile. */
    static Dialog waitForAd(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Runs every main-looper task that is due now, so shows and callbacks happen before
            // the dialogs are checked.
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only a showing dialog whose content is a TextView counts as an ad; any other
                // dialog is passed over.
                if (dialog.isShowing() && content(dialog) instanceof TextView) {
                    return dialog;
                }
            }
            // Real time passes between checks, so work on other threads can post to the looper
            // before the next idle.
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Closes the ad that shows within millis, as a player would, and returns its word; null if none. */
    static String closeAd(long millis) throws InterruptedException {
        Dialog ad = waitForAd(millis);
        if (ad == null) {
            return null;
        }
        String word = ((TextView) content(ad)).getText().toString();
        ad.dismiss();
        // Runs what the dismissal posted, so the ad's close callbacks have run before the word is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return word;
    }

    static View content(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The words of the banners that show at the bottom of the activity. */
    static List<String> shownBanners(Activity activity) {
        // Runs due tasks first, so loads that finished paint their banners before the check.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<String>();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            // Only direct children of the content view are looked at, and hidden banners are left
            // out.
            if (view instanceof BannerView && view.getVisibility() == View.VISIBLE) {
                shown.add(((BannerView) view).getText().toString());
            }
        }
        return shown;
    }

    /** Runs the main looper's clock on: loads complete and delayed dismissals happen. */
    static void passTime(long millis) {
        // Moves the paused looper's clock on and runs each task as it comes due, such as a load
        // that completes after LOAD_MILLIS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
