// Stand-in for the Google Mobile Ads SDK's ad sizes: the standard banner, the only one used.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
