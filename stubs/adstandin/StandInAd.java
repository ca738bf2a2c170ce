// Shared part of the ad SDK stand-ins under stubs/: no ad service is reached. A load completes a
// second later through the main thread's message queue, as an SDK's callbacks do, and fills unless
// its id is empty; a show is a full-screen Dialog of one colour with the network's name as its word.
package adstandin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class StandInAd {
    /** How long a load takes, in the main looper's time. */
    public static final long LOAD_MILLIS = 1000;

    private final String word;
    private final int colour;
    private final String id;
    private volatile boolean loading;
    private volatile boolean ready;

    public StandInAd(String word, int colour, String id) {
        this.word = word;
        this.colour = colour;
        this.id = id;
    }

    /** Starts a load unless one is under way; onLoaded, when given, runs once it fills. */
    public void load(final Runnable onLoaded) {
        synchronized (this) {
            if (loading) {
                return;
            }
            loading = true;
            ready = false;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                ready = id != null && !id.isEmpty();
                loading = false;
                if (ready && onLoaded != null) {
                    onLoaded.run();
                }
            }
        }, LOAD_MILLIS);
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad; onClosed runs when the player closes it. */
    public boolean show(Context context, final Runnable onClosed) {
        if (!ready) {
            return false;
        }
        ready = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView label = new TextView(context);
        paint(label, word, colour);
        dialog.setContentView(label);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                onClosed.run();
            }
        });
        dialog.show();
        return true;
    }

    static void paint(TextView view, String word, int colour) {
        view.setText(word);
        view.setBackgroundColor(colour);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
    }
}
