/*
 * Base screen that, on creation, keeps itself as context, makes an AISCommon for itself and takes
 * the shared ImageLoader, with Constants.options as display options. A static slot holds one
 * cropped Bitmap for the whole process, so one screen can store it with setFinalCropedImage and a
 * later screen read it back.
 */
package com.calrovio.sweety.candy.selfie.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calrovio.sweety.candy.selfie.Preferences.AISCommon;
import com.calrovio.sweety.candy.selfie.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseActivity extends AppCompatActivity {

    public static int mTypeBanner = 0;
    /**
     * Static, so it outlives any single activity; it stays null until setFinalCropedImage is first
     * called.
     */
    private static Bitmap finalCropedImage;

    protected Activity context;
    protected AISCommon aisCommon;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options = Constants.options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        aisCommon = new AISCommon(this);
        imageLoader = ImageLoader.getInstance();
    }

    // The ads consent step: ads are a stand-in here, so there is no consent form and the code goes on.
    public void checkForConsent(Activity activity, int adType, Runnable next) {
        if (next != null) {
            next.run();
        }
    }

    public static void setFinalCropedImage(Bitmap bitmap) {
        finalCropedImage = bitmap;
    }

    public static Bitmap getFinalCropedImage() {
        return finalCropedImage;
    }
}
