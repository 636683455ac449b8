// Stand-in for the ad network SDK, which is not served here: no ad ever loads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Every load answers "no fill" through the listener's onError, on the main thread.
 */
abstract class NoFillAd implements Ad {

    /** What buildLoadAdConfig().withAdListener(listener).build() gives to loadAd. */
    public static final class LoadAdConfig {
        private AdListener listener;

        public LoadAdConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(final LoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.listener != null) {
                    config.listener.onError(NoFillAd.this, AdError.NO_FILL);
                }
            }
        });
    }
}
