/*
 * Wraps one Google Mobile Ads interstitial, loaded in the constructor, and shows it around
 * navigation: before finishing an activity, before starting another, or on its own. Each show path
 * installs an AdListener whose onAdClosed requests a new ad and then performs the pending
 * navigation, so navigation waits until the ad is closed; when no ad is loaded the navigation
 * happens at once. countClickInterstitial is static and shared by all instances, and only
 * showInterstitial(Context) gates display on it, while the Class and Intent overloads show
 * whenever an ad is ready.
 */
package com.calrovio.sweety.candy.selfie.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {
    
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so every Ads instance adds to the same count; it starts at 1 and is put back to 1
     * after each ad shown through one of the three showInterstitial overloads.
     */
    private static int countClickInterstitial = 1;
    private int maxInterstitial = 4;
    private Context mContext;

    public Ads(@NonNull Context context) {
        this.mContext = context;
        // The ad unit id is kept Base64-encoded and is decoded into a String before being set on
        // the interstitial.
        byte[] NameBytes = Base64.decode("Y2EtYXBwLXB1Yi05OTUxNDM3NTg3MDkzMDQ4Lzg0NDczMTQyNzE=", Base64.DEFAULT);
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(new String(NameBytes));
        // Loading starts immediately, so isLoaded can still be false on the first show calls,
        // which then take the no-ad branches.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial(Context context) {
        countClickInterstitial++;

        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                // Example starting from 1: the first call raises the count to 2 and the second to
                // 3, and both finish without an ad; the third raises it to 4, meets
                // maxInterstitial, shows the ad and resets the count to 1, so at most every third
                // call shows an ad if one is loaded.
                if (countClickInterstitial >= maxInterstitial) {
                    showLoadedInterstitial(context);
                    countClickInterstitial = 1;
                } else {
                    // Below the threshold the activity is finished at once; a context that is not
                    // an Activity makes the call only count.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            } else {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        } else {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Shows a loaded ad with no navigation afterwards and no threshold check; the increment still
     * moves the shared counter toward the next showInterstitial(Context) display without resetting
     * it.
     */
    public void showInterstitialEditor() {
        countClickInterstitial++;

        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
                mInterstitialAd.show();
            }
        }
    }

    public void showInterstitial(Class<?> cls) {
        countClickInterstitial++;

        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                showLoadedInterstitial(cls);
                countClickInterstitial = 1;
            } else {
                // Without a loaded ad the activity starts right away, so the caller gets the same
                // navigation with no ad.
                mContext.startActivity(new Intent(mContext, cls));
            }
        } else {
            mContext.startActivity(new Intent(mContext, cls));
        }
    }

    public void showInterstitial(Intent intent) {
        countClickInterstitial++;

        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                showLoadedInterstitial(intent);
                countClickInterstitial = 1;
            } else {
                mContext.startActivity(intent);
            }
        } else {
            mContext.startActivity(intent);
        }
    }


    /**
     * Shows a loaded ad with no follow-up action and leaves the counter unchanged; nothing happens
     * when no ad is ready.
     */
    public void selfInterstitial(Intent intent) {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                selfInvokerInter();
            }
        }
    }

    private void selfInvokerInter() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mInterstitialAd.show();
    }

    /**
     * Finishing is deferred to onAdClosed, so the activity closes only after the user dismisses
     * the ad; the reload is requested first so the next ad is loading for later calls.
     */
    private void showLoadedInterstitial(final Context context) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        mInterstitialAd.show();
    }

    /**
     * setAdListener replaces any listener left by an earlier show, so only the latest pending
     * navigation runs when the ad closes.
     */
    private void showLoadedInterstitial(final Class<?> cls) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mContext.startActivity(new Intent(mContext, cls));
            }
        });
        mInterstitialAd.show();
    }

    private void showLoadedInterstitial(final Intent intent) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mContext.startActivity(intent);
            }
        });
        mInterstitialAd.show();
    }
}
