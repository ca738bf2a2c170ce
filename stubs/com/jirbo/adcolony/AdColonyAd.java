// Stand-in for the AdColony SDK's ad type, which its callbacks pass.
package com.jirbo.adcolony;

public class AdColonyAd {
}
