// Stand-in for the ad network SDK, which is not served here: no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return true;
    }

    /** Never reached: no ad loads. */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
