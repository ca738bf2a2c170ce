// Shared part of the ad SDK stand-ins under stubs/: a banner is a plain view of banner height that
// shows the network's name on its colour once its load fills, as StandInAd's loads do.
package adstandin;

import android.content.Context;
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

    protected void load(String id) {
        new StandInAd(word, colour, id).load(new Runnable() {
            public void run() {
                StandInAd.paint(BannerView.this, word, colour);
            }
        });
    }
}
