// Stand-in for the Audience Network SDK's ad sizes: the 50 dp banner, the only one used.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
