/*
 * Shows the finished picture read from the file path in the picture_path extra and offers back,
 * home, save, share and rate actions, plus sending it to one app chosen by package. Sharing
 * inserts the bitmap into MediaStore to get a Uri for the send intent. onResume initialises Mobile
 * Ads, runs the package check and a permission check, and clears is_return_to_activity; onPause
 * sets it again while is_ads_loaded is false, and back presses use it with rate_type to choose
 * between an interstitial, a rate prompt or nothing.
 */
package com.calrovio.sweety.candy.selfie.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrovio.sweety.candy.selfie.Preferences.CameraSc;
import com.calrovio.sweety.candy.selfie.R;
import com.calrovio.sweety.candy.selfie.app.Ads;
import com.calrovio.sweety.candy.selfie.app.CalledClass;
import com.calrovio.sweety.candy.selfie.permission.PermissionUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class SaveActivity extends BaseActivity {
    LinearLayout ads_banner;
    LinearLayout noAds;
    Bitmap bitmap;
    ImageView picture;
    /**
     * Static, so it keeps its value across instances; -1 makes the next back press show an
     * interstitial toward MainActivity and resets it to 1.
     */
    public static int rate_type = 1;
    private Ads ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        checkForConsent(this,0,null);

        picture = (ImageView) findViewById(R.id.picture);
        Intent intent = getIntent();


        ads = new Ads(this);

        noAds = (LinearLayout) findViewById(R.id.no_ads);
        ads_banner = (LinearLayout) findViewById(R.id.ads_banner);
        // With a network the banner area shows; without one a no-ads placeholder shows instead.
        if (isNetworkConnected()) {
            noAds.setVisibility(View.GONE);
            ads_banner.setVisibility(View.VISIBLE);
        } else {
            noAds.setVisibility(View.VISIBLE);
            ads_banner.setVisibility(View.GONE);
        }

        // setImage gives null when the file is missing or cannot be decoded, leaving the view's
        // existing image.
        bitmap = setImage(intent.getStringExtra("picture_path"));
        if (bitmap != null) {
            picture.setImageBitmap(bitmap);
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    /**
     * True whenever any active network is reported, whether or not it is connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * A null uri, as from a failed MediaStore insert, opens nothing;
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops the share target from the task when the task is
     * reset.
     */
    private void shareImage(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share Image Using"));
        }
    }

    private InterstitialAd mInterstitialAd;

    /**
     * Builds a new InterstitialAd on each call and shows it from onAdLoaded, so it appears as soon
     * as loading finishes.
     */
    public void showInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // the next tap on save asks for a new ad
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Inserts the bitmap into the MediaStore images collection and returns its Uri, or null when
     * insertImage returns no path.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String fileName = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Image", null);
        if (fileName != null && !fileName.isEmpty()) {
            return Uri.parse(fileName);
        }
        return null;
    }

    private Bitmap setImage(String path1) {
        File path = new File(path1);
        if (path.exists()) {
            return BitmapFactory.decodeFile(path.getAbsolutePath());
        }
        return null;
    }

    /**
     * Layout click handler that behaves like the back key.
     */
    public void back(View view) {
        showdialog();
    }

    @Override
    public void onBackPressed() {
        showdialog();
    }

    /**
     * Clears is_return_to_activity on each return, so a back press after resuming can show the
     * rate prompt again.
     */
    @Override
    public void onResume() {
        super.onResume();
        //initialize mobile ads
        MobileAds.initialize(SaveActivity.this, "YOUR_ADMOB_APP_ID");
        CameraSc.cameraAllowed(this);
        Log.e(getClass().getSimpleName(), "onResume()");
        PermissionUtils.verifyPermission(SaveActivity.this);
        mTypeBanner = 0;
        is_return_to_activity = false;
    }

    /**
     * Leaving while no ad has loaded marks the return, so showdialog skips the rate prompt until
     * the next onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!is_ads_loaded) {
            is_return_to_activity = true;
        }
    }

    private Boolean is_return_to_activity = false;
    private Boolean is_ads_loaded = false;

    /**
     * When rate_type is -1 it resets to 1 and shows an interstitial toward MainActivity; otherwise
     * the rate prompt shows unless is_return_to_activity is set, and if showing it throws,
     * MainActivity starts and this screen finishes. With the flag set and rate_type not -1, back
     * does nothing.
     */
    private void showdialog() {
        if (rate_type == -1) {
            rate_type = 1;
            ads.showInterstitial(MainActivity.class);
        } else if (!is_return_to_activity) {
            try {
                CalledClass.showRateMe(SaveActivity.this);
            } catch (Exception e) {
                Intent gotoMain = new Intent(SaveActivity.this, MainActivity.class);
                startActivity(gotoMain);
                finish();
            }
        }
    }

    /**
     * Sends the picture only when the target package has a launch intent that resolves and a
     * bitmap is loaded; without the package a toast asks to install it.
     */
    public void instagram(View view) {
        PackageManager manager = getPackageManager();
        Intent instagramLaunchIntent = manager.getLaunchIntentForPackage("com.instagram.android");
        PackageManager packageManager = context.getPackageManager();

        if (instagramLaunchIntent != null) {
            if (bitmap != null && instagramLaunchIntent.resolveActivity(packageManager) != null) {
                Intent instagramIntent = new Intent();
                instagramIntent.setAction(Intent.ACTION_SEND);
                instagramIntent.setPackage("com.instagram.android");
                // The stream Uri comes from a fresh MediaStore insert, so each tap adds another
                // copy of the image.
                instagramIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(getApplicationContext(), bitmap));
                instagramIntent.setType("image/jpeg");
                startActivity(instagramIntent);
            }

        } else {
            Toast.makeText(this, "You Must Install Instagram App", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Click handler for the action buttons, chosen by view id; home starts MainActivity without
     * finishing this screen, while back only finishes it.
     */
    public void myActions(View view) {

        switch (view.getId()) {
            case R.id.activity_save_back_img:
                finish();
                break;
            case R.id.activity_save_home_img:
                Intent gotoMain = new Intent(SaveActivity.this, MainActivity.class);
                startActivity(gotoMain);
                break;
            case R.id.activity_save_save_content_imageV:
                Toast.makeText(this, getResources().getString(R.string.picture_saved), Toast.LENGTH_SHORT).show();
                showInterstitialAd();
                break;
            case R.id.instagram_btn://Instagram
                instagram(view);
                break;
            case R.id.activity_save_share_content_imageV:
                // Share needs a decoded bitmap; with none the tap is ignored.
                if (bitmap != null) {
                    shareImage(getImageUri(SaveActivity.this, bitmap));
                }
                break;
            case R.id.activity_save_rate_app_imageV:
                // Any exception from the rate prompt is swallowed here, unlike showdialog, which
                // falls back to MainActivity.
                try {
                    CalledClass.showRateMe(SaveActivity.this);
                } catch (Exception ex) {
                }
                break;
        }
    }

}
