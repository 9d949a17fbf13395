/*
 * Stand-in for the InMobi SDK's InMobiInterstitial (full-screen ad). It contacts no ad network and
 * draws nothing: load() reports onAdLoadSucceeded and marks the ad loaded; show() of a loaded ad
 * reports onAdDisplayed and then onAdDismissed, as if the user closed it at once, and the ad must be
 * loaded again; show() of an ad that is not loaded reports onAdDisplayFailed. Every event is posted
 * to the main looper, never called from inside load() or show().
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final InterstitialAdEventListener listener;
    private boolean loaded;

    /**
     * context and placementId are ignored here, whereas InMobi loads the ad for that placement.
     */
    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            loaded = true;
            listener.onAdLoadSucceeded(this, new AdMetaInfo());
        });
    }

    public void show() {
        if (!loaded) {
            main.post(() -> listener.onAdDisplayFailed(this));
            return;
        }
        loaded = false;
        main.post(() -> listener.onAdDisplayed(this, new AdMetaInfo()));
        main.post(() -> listener.onAdDismissed(this));
    }
}
