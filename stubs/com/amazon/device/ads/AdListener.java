// Stand-in for the Amazon Mobile Ads SDK's listener: only the callback that the wrapper uses.
package com.amazon.device.ads;

public interface AdListener {
    void onAdDismissed(Ad ad);
}
