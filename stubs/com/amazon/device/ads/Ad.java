// Stand-in for the Amazon Mobile Ads SDK's ad type, which its callbacks pass.
package com.amazon.device.ads;

public interface Ad {
}
