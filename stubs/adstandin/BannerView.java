// Shared part of the ad SDK stand-ins under stubs/: a banner is a plain view of banner height that
// shows the network's name on its colour once its load fills.
package adstandin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class BannerView extends TextView {
    private final String word;
    private final int colour;

    public BannerView(Context context, String word, int colour) {
        super(context);
        this.word = word;
        this.colour = colour;
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    protected void load(final String id) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (id != null && !id.isEmpty()) {
                    StandInAd.paint(BannerView.this, word, colour);
                }
            }
        }, StandInAd.LOAD_MILLIS);
    }
}
