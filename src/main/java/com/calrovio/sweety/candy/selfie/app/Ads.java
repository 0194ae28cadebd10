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
    
    private InterstitialAd mmInterstitialAd;
    private static int countClickIntertitial = 1;
    private int MaxIntertitial = 4;
    private Context mContext;

    public Ads(@NonNull Context context) {
        this.mContext = context;
        byte[] NameBytes = Base64.decode("Y2EtYXBwLXB1Yi05OTUxNDM3NTg3MDkzMDQ4Lzg0NDczMTQyNzE=", Base64.DEFAULT);
        mmInterstitialAd = new InterstitialAd(context);
        mmInterstitialAd.setAdUnitId(new String(NameBytes));
        mmInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial(Context context) {
        countClickIntertitial++;

        if (mmInterstitialAd != null) {
            if (mmInterstitialAd.isLoaded()) {
                if (countClickIntertitial >= MaxIntertitial) {
                    newmInterstitialAd(context);
                    countClickIntertitial = 1;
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
        } else {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public void showInterstitialEditor() {
        countClickIntertitial++;

        if (mmInterstitialAd != null) {
            if (mmInterstitialAd.isLoaded()) {
                mmInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
                mmInterstitialAd.show();
            }
        }
    }

    public void showInterstitial(Class<?> cls) {
        countClickIntertitial++;

        if (mmInterstitialAd != null) {
            if (mmInterstitialAd.isLoaded()) {
                newmInterstitialAd(cls);
                countClickIntertitial = 1;
            } else {
                mContext.startActivity(new Intent(mContext, cls));
            }
        } else {
            mContext.startActivity(new Intent(mContext, cls));
        }
    }

    public void showInterstitial(Intent intent) {
        countClickIntertitial++;

        if (mmInterstitialAd != null) {
            if (mmInterstitialAd.isLoaded()) {
                newmInterstitialAd(intent);
                countClickIntertitial = 1;
            } else {
                mContext.startActivity(intent);
            }
        } else {
            mContext.startActivity(intent);
        }
    }


    public void selfInterstitial(Intent intent) {
        if (mmInterstitialAd != null) {
            if (mmInterstitialAd.isLoaded()) {
                selfInvokerInter();
            }
        }
    }

    private void selfInvokerInter() {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mmInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mmInterstitialAd.show();
    }

    private void newmInterstitialAd(final Context context) {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        mmInterstitialAd.show();
    }

    private void newmInterstitialAd(final Class<?> cls) {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                mContext.startActivity(new Intent(mContext, cls));
            }
        });
        mmInterstitialAd.show();
    }

    private void newmInterstitialAd(final Intent intent) {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                mContext.startActivity(intent);
            }
        });
        mmInterstitialAd.show();
    }
}
