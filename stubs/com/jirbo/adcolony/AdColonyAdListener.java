// Stand-in for the AdColony SDK's ad listener: only the callback that the wrapper uses.
package com.jirbo.adcolony;

public interface AdColonyAdListener {
    void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
