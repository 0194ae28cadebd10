// Stand-in for Google Mobile Ads (play-services-ads): no ad network here; nothing ever loads, each load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad network: each load fails, and the listener set by then hears of it on the main thread. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(0);
                }
            }
        });
    }

    public boolean isLoaded() {
        // Always false here; the real isLoaded is true after a load.
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
