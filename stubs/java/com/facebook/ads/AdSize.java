// Stand-in for the ad network SDK, which is not served here: no ad ever loads.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
