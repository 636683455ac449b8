// Stand-in for the ad network SDK, which is not served here: no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** A banner with no listener: nothing is shown. */
    public void loadAd() {
    }

    public void destroy() {
    }
}
