package com.solvibex.admediator;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A wrapper's banner view, added at the bottom of the activity and hidden until shown. Made on the
 * UI thread; shown and hidden through it.
 */
class BannerSlot {
    private final Activity activity;
    private final View view;

    BannerSlot(Activity _activity, View _view) {
        activity = _activity;
        view = _view;
        // Hidden before being added, so nothing shows until setVisibility asks.
        view.setVisibility(View.GONE);
        // Laid over the activity's content at full width and its own height, at the bottom.
        activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    void setVisibility(final int visibility) {
        // Posted to the UI thread, so showBanner and hideBanner may run from any thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                view.setVisibility(visibility);
            }
        });
    }
}
