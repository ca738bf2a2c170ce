// Stand-in for the Audience Network SDK's ad type, which its callbacks pass.
package com.facebook.ads;

public interface Ad {
}
