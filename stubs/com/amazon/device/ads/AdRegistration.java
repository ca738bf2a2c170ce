// Stand-in for the Amazon Mobile Ads SDK's registration of the app, whose key its ads need.
package com.amazon.device.ads;

public class AdRegistration {
    static String appKey = "";

    public static void setAppKey(String appKey) {
        AdRegistration.appKey = appKey;
    }
}
