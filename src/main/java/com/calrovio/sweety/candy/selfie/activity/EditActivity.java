/*
 * Runs a photo editor screen that takes the cropped image from the base activity, fits it into the
 * editing area and lets the bottom menu open one tool panel at a time. The tools are light and
 * overlay layers, JSON-defined GPU filters, frames, an oval blur around a touched point, a square
 * or framed ratio, stickers, text, and skin smoothing or whitening. Each choice records a position
 * index or bitmap in shared fields and then starts ProcessBitmap, which reloads the chosen assets
 * and rebuilds the whole effect stack from the best base image (processed, changedimage or
 * origBitmap). The onBack field tracks how deep the panels are open, so animatemenu, the sub-panel
 * fades and onBackPressed must keep it in step. Saving renders the resize_layout view to the
 * gallery after storage permissions are granted, optionally after an interstitial ad closes.
 */
package com.calrovio.sweety.candy.selfie.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.commit451.nativestackblur.NativeStackBlur;
import com.edmodo.cropper.CropImageView;
import com.calrovio.sweety.candy.selfie.Interface.SmoothImageFragmentListener;
import com.calrovio.sweety.candy.selfie.Interface.bottomMenuItemClickListener;
import com.calrovio.sweety.candy.selfie.Interface.stickersMenuItemClickListener;
import com.calrovio.sweety.candy.selfie.R;
import com.calrovio.sweety.candy.selfie.adapter.BottomMenuAdapter;
import com.calrovio.sweety.candy.selfie.adapter.FontAdapter;
import com.calrovio.sweety.candy.selfie.adapter.FrameAdapter;
import com.calrovio.sweety.candy.selfie.adapter.FxAdapter;
import com.calrovio.sweety.candy.selfie.adapter.LightAdapter;
import com.calrovio.sweety.candy.selfie.adapter.OverlayAdapter;
import com.calrovio.sweety.candy.selfie.adapter.StickersMenuAdapter;
import com.calrovio.sweety.candy.selfie.adapter.stickerItemsAdapter;
import com.calrovio.sweety.candy.selfie.app.Ads;
import com.calrovio.sweety.candy.selfie.customlibs.HorizontalListView;
import com.calrovio.sweety.candy.selfie.customview.ClipArt;
import com.calrovio.sweety.candy.selfie.customview.TextArtView;
import com.calrovio.sweety.candy.selfie.model.BottomMenuModel;
import com.calrovio.sweety.candy.selfie.model.MenuLoad;
import com.calrovio.sweety.candy.selfie.utils.Filters.FilterFromJson;
import com.calrovio.sweety.candy.selfie.utils.JSONResponse;
import com.calrovio.sweety.candy.selfie.utils.Utils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.myandroid.views.MultiTouchListener;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;

/**
 * Editor activity that also receives smoothing and whitening values through the
 * SmoothImageFragmentListener callbacks.
 */
public class EditActivity extends BaseActivity implements SmoothImageFragmentListener {
    /**
     * Image location used by ProcessBitmap to reload origBitmap through the image loader when
     * origBitmap is null.
     */
    private static String image;
    /**
     * Source photo for every edit; being static, it outlives a single activity instance, and init
     * replaces it with the base activity's cropped image.
     */
    private static Bitmap origBitmap;
    /**
     * Created in onCreate with alpha 190 out of 255.
     */
    private static Paint shareLightPaint;
    /**
     * Created in onCreate with alpha 120 out of 255.
     */
    private static Paint sharedOverlayPaint;
    /**
     * File names under the filter config asset folder; ProcessBitmap reads entry filterPos to
     * build fx_filters.
     */
    String[] configFilterArray;
    String[] cropRatioArray;
    String[] backgroundArray;
    String[] lookupArray;
    String[] fontArray;
    String[] loveArray;
    CropImageView iv_cropimage;
    String[] lightArray, overlayArray, filterArray;
    String[] frameArray, fxArray;
    ImageView mMoveImg;
    /**
     * One of "original", "insta" or "rect", set by the ratio buttons; setImage sends bitmaps to
     * mMoveImg instead of iv_gestureView while it is "rect".
     */
    String ratio = "original";
    /**
     * Sticker category folder names listed by loadStickersMenu; their order gives the positions
     * handled by stickersListener.
     */
    String[] stickerCatArray;
    /**
     * File listings for the eleven sticker folders, filled by LoadAllData; stickersListener maps
     * menu positions 0 to 10 onto them in order.
     */
    String[] stickers_1, stickers_2, stickers_3, stickers_4, stickers_5, stickers_6, stickers_7, stickers_8, stickers_9, stickers_10, stickers_11;
    private RecyclerView stickersMenuRecyclerView;
    private StickersMenuAdapter stickersMenuAdapter;
    LinearLayoutManager stickersLayoutManager;
    /**
     * Ad Variables
     */
    private Ads ads; /** Interstitial **/
    private InterstitialAd mInterstitialAd; /** Add Mob Big Ad **/
    String[] filter_background_Array;
    /**
     * View-to-bitmap scale factors for x and y; drawCircleOverlay divides touch coordinates by
     * them and the oval buttons divide their radius by blurFactor.
     */
    float blurFactor, blurFactor2;
    /**
     * Size computed by the last layout fit (setLayoutRatio, setRatio or setGPULayout), in pixels.
     */
    int height;
    int width;
    String[] textureArray;
    Toast toast;
    FxAdapter fxAdapter;
    /**
     * Radius of the sharp circle in bitmap pixels; the oval buttons set it to a screen size
     * divided by blurFactor, and reset sets it to 0.
     */
    private float radius = 100f;
    /**
     * While true, a touch on iv_gestureView applies the blur; only the oval size buttons set it,
     * and every main menu choice clears it.
     */
    private Boolean allowBlurOvalFlag = false;
    /**
     * When true, ProcessBitmap re-runs applyBlur after rebuilding the effects so the blur stays on
     * top of new layers.
     */
    private Boolean blurOvalApplyFlag = false;
    Bitmap finalBlurBmp;
    ImageView iv_gestureView, iv_gestureViewOriginal, iv_gestureViewglobal;
    /**
     * One shared skin-processing instance; Smoothface and Whitnessface each store a bitmap, init,
     * process, fetch the result and uninit within one background task, so two runs at once would
     * share it.
     */
    private final AmniXSkinSmooth amniXSkinSmooth = AmniXSkinSmooth.getInstance();
    /**
     * Strengths passed to the skin SDK; whiteFinal is the callback value scaled by 0.1.
     */
    float smoothFinal = 1, whiteFinal = 1;
    /**
     * lightBitmap, overlayBitmap and frmBmp are the current layer images read by
     * FilterGroupGlobal; a null field means that layer is off.
     */
    Bitmap smoothBitmap, backgroundBitmap, lightBitmap, overlayBitmap, frmBmp;
    /**
     * Filter group built from the selected JSON config; null means no filter.
     */
    GPUImageFilterGroup fx_filters;
    /**
     * lastcount, margin and marginValue are rewritten by addLayout; the other values are starting
     * levels for adjustments.
     */
    int blurValue = 0, brightValue = 50, contrastValue = 50, highlightValue = 50, lastcount = 4, margin = 30, marginValue = 50, minvalue = 20, satuValue = 50, touchY = 0;
    GPUImageFilter mFilter;
    int touchX;
    LightAdapter lightAdapter;
    FontAdapter fontAdapter;
    OverlayAdapter overlayAdapter;
    GPUImageLookupFilter mLookupFilter;
    /**
     * ATTRIBUTE
     */
    ArrayList<String[]> loadeddata;
    Button choose_background_color;
    private int indexTexture = 0, indexOverlay = 0;
    GridView hl_stickers;
    HorizontalListView hl_overlays;
    HorizontalListView hl_fx, hl_bg_color, hl_frame, hl_font, hl_light;
    FrameAdapter frameAdapter;
    /**
     * Source of view ids for added stickers and text; it is incremented before use, so the first
     * id is 1.
     */
    int counter, shadowValue = 100, sharpValue = 50;
    int tintvalue = 0;
    /**
     * Screen size in pixels from aisCommon, as width then height.
     */
    int[] size = new int[2];
    /**
     * One third of the screen width, set in init.
     */
    int tabWidth;
    /**
     * Created in LoadAllData.onPostExecute, so it stays null until the asset listings are ready.
     */
    stickerItemsAdapter stickerAdapter = null;
    LinearLayout layout_frame;
    LinearLayout layout_ratio;
    LinearLayout layout_blur_oval;
    LinearLayout layout_fx;
    LinearLayout layout_tools;
    /**
     * LAYOUT VIEWS
     */
    RelativeLayout main_layout, resize_layout;
    LinearLayout layout_overlay;
    LinearLayout layout_light;
    LinearLayout layout_text;
    LinearLayout ll_oval_xs;
    LinearLayout ll_oval_s;
    LinearLayout ll_oval_m;
    LinearLayout ll_oval_l;
    LinearLayout ll_oval_reset;
    LinearLayout ll_ratio_original;
    LinearLayout ll_ratio_insta;
    LinearLayout ll_ratio_rect;
    LinearLayout ll_filterseek_layout, ll_alignment_layout;
    LinearLayout layout_textcolor, layout_textbgcolor;
    LinearLayout ll_addtext, ll_textcolor, ll_textbgcolor, ll_textalignment, ll_aligncenter, ll_alignleft, ll_alignright;
    TextView tv_title, tv_addtext, tv_textcolor, tv_textbgcolor, tv_textalignment;
    LinearLayout layout_stickers, layout_smooth;
    RelativeLayout rl_add_sticker;
    /**
     * rl_openview is the open tool panel, rl_opensubview the open sub-panel inside it,
     * rl_selected_view the highlighted bottom menu item.
     */
    View rl_selected_view, rl_opensubview, rl_openview;
    View layoutVisible;
    /**
     * Result of the last smoothing or whitening run; once set, it becomes the base image for every
     * ProcessBitmap render.
     */
    private Bitmap processed;
    ImageView iv_set_background, iv_back, iv_close, iv_done, iv_originalImage, iv_addtext, iv_oval_xs, iv_oval_l, iv_oval_reset, iv_textcolor, iv_textbgcolor, iv_textalignment;
    ImageView iv_oval_m;
    ImageView iv_oval_s;
    ImageView resizeimg;
    LinearLayout seekOpacity;
    IndicatorSeekBar seekbarOpacity;
    LinearLayout seekOverlay;
    IndicatorSeekBar seekbarOverlay;
    IndicatorSeekBar seek_smooth;
    LinearLayoutManager horizontalLayoutManager;
    SeekBar seek_blur;

    /**
     * changedimage starts as origBitmap; globalImage is the last full render from ProcessBitmap;
     * globalOvalBlurBmp is that render with the oval blur drawn on top.
     */
    Bitmap changedimage, globalOvalBlurBmp, globalImage,blurCircle, blurRect, bmpA, bmpSeekChanger;

    /**
     * Built from the container and editing-area sizes after each layout fit, and passed to every
     * new ClipArt and TextArtView.
     */
    Utils utils;
    boolean selectedRatio;
    /**
     * Shared by the three seek bars: onSeeking records whether the change came from a drag, and
     * onStopTrackingTouch acts only then.
     */
    boolean fromuser;
    /**
     * Debounce flag: set on a click and cleared 1000 ms later, so textOnClickListner ignores
     * clicks in between.
     */
    boolean isclicked;
    TextArtView tv;
    /**
     * Position indexes into the asset listings, where 0 means no layer; overlayProgress and
     * textureProgress are seek levels 0 to 6 turned into alpha by ProcessBitmap.
     */
    int texturePos, overlayPos, framePos, filterPos, lightPos, overlayProgress, textureProgress;
    int previousPos;
    /**
     * Holds the id of the selected TextArtView, looked up with findViewById by the text tools; it
     * is also set to a sticker category index, and disableAll sets it to -1.
     */
    int selectedView;
    /**
     * Panel depth read by onBackPressed: 0 is the main menu, 1 a tool panel, 2 a sub-panel inside
     * it.
     */
    int onBack;
    /**
     * Shared by ProcessBitmap and SaveImage, and dismissed in onPause and onDestroy if still
     * showing.
     */
    ProgressDialog progressDialog;

    /**
     * Starts the editor with the uri as the Intent data.
     */
    public static void startWithUri(@NonNull Context context, @NonNull Uri uri) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    public void OnEditCompleted() {

    }

    @Override
    public void onEditStarted() {

    }

    /**
     * Called by the smooth seek bar with its integer progress as a float; each call starts a new
     * smoothing run.
     */
    @Override
    public void onSmoothChanged(float smooth) {
        smoothFinal = smooth;
        Smoothface();
    }

    /**
     * Whitens a mutable ARGB_8888 copy of changedimage, or of origBitmap if changedimage is null,
     * in the background. The result is saved in processed and shown directly with setImage instead
     * of going through ProcessBitmap. Later ProcessBitmap runs then use it as their base.
     */
    private void Whitnessface() {
        final ProgressDialog progressDialog;
        // Indeterminate dialog that the user cannot cancel, dismissed in onPostExecute.
        progressDialog = ProgressDialog.show(EditActivity.this, "Please Wait!", "Doing SOme Work", true, false);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Bitmap input = null;
                if (changedimage == null)
                    input = origBitmap.copy(Bitmap.Config.ARGB_8888, true);
                else
                    input = changedimage.copy(Bitmap.Config.ARGB_8888, true);

                // SDK calls run in this order on one background thread: store the copy, init,
                // whiten, take the result, uninit.
                amniXSkinSmooth.storeBitmap(input, false);
                amniXSkinSmooth.initSdk();

                amniXSkinSmooth.startSkinWhiteness(whiteFinal);
                processed = amniXSkinSmooth.getBitmapAndFree();
                amniXSkinSmooth.unInitSdk();
                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null result from the SDK leaves the current image and shows a failure toast
                // instead.
                if (processed != null) {
                    setImage(processed, false);
                } else {
                    Toast.makeText(EditActivity.this, "Unable to Process!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();


    }

    /**
     * Smooths a fresh copy of origBitmap each time, so the strength from the seek bar replaces the
     * last smoothing instead of adding to it. The result goes into processed, and ProcessBitmap
     * then layers the current light, overlay, filter and frame over it.
     */
    private void Smoothface() {
        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(EditActivity.this, "Please Wait!", "Doing SOme Work", true, false);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The copy is made on the UI thread in onPreExecute, before doInBackground hands
                // it to the SDK.
                smoothBitmap = origBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                amniXSkinSmooth.storeBitmap(smoothBitmap, false);
                amniXSkinSmooth.initSdk();

                amniXSkinSmooth.startSkinSmoothness(smoothFinal);
                processed = amniXSkinSmooth.getBitmapAndFree();
                amniXSkinSmooth.unInitSdk();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (processed != null) {
                    // Re-renders all effects, since ProcessBitmap prefers processed as its base.
                    new ProcessBitmap().execute();
                } else {
                    Toast.makeText(EditActivity.this, "Unable to Process!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();


    }

    @Override
    public void onWhiteChanged(float light) {
        // Scales the callback value by 0.1, e.g. 5 becomes 0.5.
        whiteFinal = light * 0.1F;
        Whitnessface();
    }

    /**
     * Shows a centred short toast with the custom toast layout, on the UI thread so background
     * tasks may call it. It cancels any earlier toast first, so only the latest message stays on
     * screen.
     */
    public void displayToast(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                View view = getLayoutInflater().inflate(R.layout.layout_toast, null);
                TextView text = view.findViewById(R.id.texttoast);
                text.setText(str);
                toast = new Toast(getApplicationContext());
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

    }


    /**
     * With hideBackIcon true the back arrow is swapped for the close icon, as the filter and frame
     * panels do.
     */
    private void setTitle(String title, boolean hideBackIcon) {
        tv_title.setText(title);
        if (hideBackIcon) {
            iv_back.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Swaps the open tool panel. A sub-panel left open (onBack 2) is faded out first, then the old
     * panel slides down and hides, and the new one slides up and becomes rl_openview. The
     * parameters shadow the fields: rl_openview here is the panel to close, and passing null as
     * rl_opensubview only closes it. onBack takes the given value.
     */
    public void animatemenu(View rl_opensubview, View rl_openview, int onBack) {

        if (this.onBack == 2) {
            // animatesubcatmenu with null fades out the current sub-panel and sets onBack to 1
            // before it is overwritten below.
            animatesubcatmenu(null, this.rl_opensubview, 1);
        }
        this.onBack = onBack;
        if (rl_openview != null) {
            rl_openview.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomdown));
            rl_openview.setVisibility(View.GONE);
        }
        this.rl_openview = rl_opensubview;
        if (rl_opensubview != null) {
            rl_opensubview.setVisibility(View.VISIBLE);
            rl_opensubview.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomup));
        }


    }

    /**
     * Same panel swap as animatemenu, but with plain visibility changes and no slide animations,
     * used for the sticker category panel.
     */
    public void animatemenuStickerCategory(View rl_opensubview, View rl_openview, int onBack) {

        if (this.onBack == 2) {
            animatesubcatmenu(null, this.rl_opensubview, 1);
        }
        this.onBack = onBack;
        if (rl_openview != null) {
            rl_openview.setVisibility(View.GONE);
        }
        this.rl_openview = rl_opensubview;
        if (rl_opensubview != null) {
            rl_opensubview.setVisibility(View.VISIBLE);
        }


    }
    View selectedSubView;
    /**
     * Fades out rl_closesubcatview and fades in rl_opensubview, recording it as both the open and
     * the selected sub-panel. The onBack value set here is then changed by the fade helpers:
     * alphaanimationreverse sets 1 and alphaAnimation sets 2.
     */
    public void animatesubcatmenu(View rl_opensubview, View rl_closesubcatview, int onBack) {

        this.onBack = onBack;
        if (rl_closesubcatview != null) {
            alphaanimationreverse(rl_closesubcatview);
        }

        this.rl_opensubview = selectedSubView = rl_opensubview;
        if (rl_opensubview != null) {
            alphaAnimation(rl_opensubview);
        }
    }

    /**
     * Shows the view, fades it in over 500 ms, records it as the open sub-panel and sets onBack to
     * 2 so Back closes it first.
     */
    public void alphaAnimation(View hlv) {
        if (hlv != null) {
            hlv.setVisibility(View.VISIBLE);
            AnimationSet animation = new AnimationSet(true);
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(500);
            animation.addAnimation(alpha);
            hlv.startAnimation(animation);
            this.rl_opensubview = hlv;
            onBack = 2;
        }
    }

    /**
     * Shows the sticker grid without animation and without changing onBack.
     */
    public void alphaAnimationStickers(View hlv) {
        if (hlv != null) {
            hlv.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Starts a 500 ms fade-out, hides the view, sets onBack to 1 and clears selectedSubView, so
     * the next text tool click is not treated as already open.
     */
    public void alphaanimationreverse(View hlv) {
        if (hlv != null) {
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(500);
            hlv.startAnimation(alpha);
            hlv.setVisibility(View.GONE);
            onBack = 1;
            selectedSubView = null;
        }
    }

    /**
     * Restyles bottom menu items; each item must be a ViewGroup whose first child is a ViewGroup
     * holding the icon ImageView first. The old item goes back to a gray 24 dp icon, 65 dp width
     * and transparent background; the new one gets the accent colour, a 32 dp icon and 60 dp
     * width. A null item is skipped.
     */
    private void selectBottomBack(View rl_selected_new, View rl_selected_old) {
        if (rl_selected_old != null) {
            ImageView img = (ImageView) ((ViewGroup) ((ViewGroup) rl_selected_old).getChildAt(0)).getChildAt(0);
            img.setColorFilter(ContextCompat.getColor(context, R.color.colorlightGrayinverse));
            ViewGroup.LayoutParams myLayoutParams = img.getLayoutParams();
            myLayoutParams.width = dpToPx(24, context);
            myLayoutParams.height = dpToPx(24, context);
            img.setLayoutParams(myLayoutParams);
            ViewGroup.LayoutParams params = rl_selected_old.getLayoutParams();
            params.width = dpToPx(65, context);
            rl_selected_old.setLayoutParams(params);
            rl_selected_old.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
        this.rl_selected_view = rl_selected_new;
        if (rl_selected_new != null) {
            this.rl_selected_view = rl_selected_new;
            ImageView img = (ImageView) ((ViewGroup) ((ViewGroup) rl_selected_new).getChildAt(0)).getChildAt(0);
            img.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
            ViewGroup.LayoutParams myLayoutParams = img.getLayoutParams();
            myLayoutParams.width = dpToPx(32, context);
            myLayoutParams.height = dpToPx(32, context);
            img.setLayoutParams(myLayoutParams);
            ViewGroup.LayoutParams params = rl_selected_new.getLayoutParams();
            params.width = dpToPx(60, context);

            rl_selected_new.setLayoutParams(params);
        }


    }

    /**
     * true mirrors left to right (x scale -1); false flips top to bottom (y scale -1). The size
     * stays the same.
     */
    private Bitmap flipImage(Bitmap src, boolean direction) {
        Matrix matrix = new Matrix();
        if (direction) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            matrix.preScale(1.0f, -1.0f);
        }


        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
    /**
     * Turns 90 degrees clockwise when isRight, else counter-clockwise; createBitmap swaps the
     * sides, so a 1200x800 image becomes 800x1200.
     */
    private Bitmap rotateImage(Bitmap bitmap, boolean isRight) {
        Matrix matrix = new Matrix();
        if (isRight) {
            matrix.postRotate(90);
        } else {
            matrix.postRotate(-90);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The adapter is attached to the empty BottomMenuList first; the items from MenuLoad are added
     * after and announced with notifyDataSetChanged.
     */
    private void loadMenu() {
        MenuLoad load = new MenuLoad(context);
        BottomMenuRecyclerView = (RecyclerView) findViewById(R.id.BottomMenuRecycleView);
        mbottomMenuAdapter = new BottomMenuAdapter(getApplicationContext(), BottomMenuList, listener);
        horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        BottomMenuRecyclerView.setLayoutManager(horizontalLayoutManager);
        BottomMenuRecyclerView.setAdapter(mbottomMenuAdapter);
        BottomMenuList.addAll(load.getBottomMenuList());
        mbottomMenuAdapter.notifyDataSetChanged();
    }
    /**
     * Lists the sticker category folders in assets, which can throw IOException, and shows them in
     * a vertical list handled by stickersListener.
     */
    private void loadStickersMenu() throws IOException {
        MenuLoad load = new MenuLoad(context);
        /*For Loading StickersMenu*/
        stickerCatArray = getAssets().list(getString(R.string.stickercatimgpath));
        stickersMenuRecyclerView = (RecyclerView) findViewById(R.id.stikcersMenuRecycleView);
        stickersMenuAdapter = new StickersMenuAdapter(getApplicationContext(), stickersMenuList, stickersListener);
        stickersLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        stickersMenuRecyclerView.setLayoutManager(stickersLayoutManager);
        stickersMenuRecyclerView.setAdapter(stickersMenuAdapter);
        stickersMenuList.addAll(Arrays.asList(stickerCatArray));
        stickersMenuAdapter.notifyDataSetChanged();
    }
    /**
     * setContentView must come before init, whose findViewById calls need the layout, and init
     * sets mMoveImg before it is used below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);    // Requesting to turn the title OFF
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //making it full screen
        setContentView(R.layout.activity_editor);

        // The two paints are rebuilt on every create, since the fields are static.
        shareLightPaint = new Paint();
        shareLightPaint.setAlpha(190);
        sharedOverlayPaint = new Paint();
        sharedOverlayPaint.setAlpha(120);

        ads = new Ads(this);
        checkForConsent(this, 0, null);


        /** Interstitial **/
        mInterstitialAd = new InterstitialAd(this);
        //        Ad Id
        //        --------
        String ad_id = "Y2EtYXBwLXB1Yi05OTUxNDM3NTg3MDkzMDQ4Lzg0NDczMTQyNzE=";
        // The ad unit id is stored Base64-encoded and decoded with the platform decoder before
        // use.
        byte[] data = Base64.decode(ad_id, Base64.DEFAULT);
        String addid = new String(data);
        mInterstitialAd.setAdUnitId(addid);
        // Loaded here so it may be ready by the time the user saves; the save path shows it only
        // if isLoaded.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        //         showInterstitial

        ads.showInterstitial(getApplicationContext());


        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        init();

        loadMenu();

        mMoveImg.setImageBitmap(origBitmap);

        // Light opacity bar: on release after a user drag, textureProgress is saved and
        // ProcessBitmap re-renders. ProcessBitmap reloads lightBitmap from assets whenever
        // lightPos is not 0 and applies makeTransparent from textureProgress, so the saved level
        // decides the final alpha.
        seekbarOpacity.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                fromuser = seekParams.fromUser;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if(fromuser) {
                    textureProgress = seekBar.getProgress();
                    lightBitmap = applyLightSeekChanger(seekBar.getProgress());
                    new ProcessBitmap().execute();
                }
            }
        });
        // Overlay opacity bar: the same flow, with overlayProgress picking the alpha ProcessBitmap
        // applies to the reloaded overlay.
        seekbarOverlay.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                fromuser = seekParams.fromUser;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if(fromuser) {
                    overlayProgress = seekBar.getProgress();
                    overlayBitmap = applyOverlaySeekChanger(seekBar.getProgress());
                    new ProcessBitmap().execute();
                }

            }
        });
        // The movable image used in rect mode; the empty action checks fall through to
        // MultiTouchListener, which does the actual touch handling.
        mMoveImg.setOnTouchListener(new MultiTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {

                }
                if (action == MotionEvent.ACTION_DOWN) {

                }
                return super.onTouch(v, event);
            }
        });

        // On a press while oval blur is enabled, records the touch point in view pixels and
        // applies the blur. Every touch also resets the text tool highlights, deselects stickers
        // and text, and forgets the open sub-panel. Returning false leaves the event unconsumed.
        iv_gestureView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (allowBlurOvalFlag) {
                        int[] coords = new int[2];
                        iv_gestureView.getLocationOnScreen(coords);
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        applyBlur();
                    }
                }
                resetText();
                disableAll();
                rl_opensubview = null;
                return false;
            }

        });
    }

    /**
     * Box-blurs globalImage, or origBitmap before any render, copies the blur into a new ARGB_4444
     * bitmap and clears a circle of the given radius. The centre is the touch point divided by
     * blurFactor and blurFactor2 to reach bitmap pixels, e.g. a touch at x 200 in a 540 px wide
     * view over a 1080 px bitmap gives a factor of 0.5 and bitmap x 400. The result is a blurred
     * layer with a transparent hole, drawn over the sharp image by applyBlur.
     */
    private Bitmap drawCircleOverlay(float x, float y) {
        GPUImage mGPUImage = new GPUImage(context);
        if (globalImage == null) {
            mGPUImage.setImage(origBitmap);
        } else {
            mGPUImage.setImage(globalImage);
        }
        mGPUImage.setFilter(new GPUImageBoxBlurFilter(1.3f));
        mGPUImage.requestRender();
        Bitmap initialBlurBitmap = mGPUImage.getBitmapWithFilterApplied();
        Bitmap resultBitmap = Bitmap.createBitmap(initialBlurBitmap.getWidth(), initialBlurBitmap.getHeight(), Bitmap.Config.ARGB_4444); //CONVERTED
        Canvas mCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setAlpha(255);
        Paint paintAlpha = new Paint();
        paintAlpha.setColor(getResources().getColor(android.R.color.transparent));
        // CLEAR mode zeroes every pixel under the shape, whatever the paint colour, which is what
        // cuts the hole.
        paintAlpha.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mCanvas.drawBitmap(initialBlurBitmap, 0, 0, paint);
        // clear a circle around the touch point so the sharp image shows through
        mCanvas.drawCircle(touchX / blurFactor, touchY / blurFactor2, radius, paintAlpha);

        Log.i("touch coordinates", "touch x" + touchX);
        Log.i("touch coordinates", "touch y" + touchY);
        Log.i("gesture coordinates", "max x" + origBitmap.getWidth());
        Log.i("gesture coordinates", "max y" + origBitmap.getHeight());
        Log.i("screen_width", "screen resolution width" + width);
        Log.i("screen_height", "screen resolution height" + height);
        return resultBitmap;
    }

    /**
     * Builds the framed square: stack-blurs origBitmap with radius 20, centre-crops it to a square
     * and scales it to resize_layout. It then clears a rectangle inset by one eighth on each side
     * of iv_set_background and outlines it in white. Last, it places mMoveImg over that window
     * with a scale chosen by the photo's shape, and returns the blurred frame.
     */
    private Bitmap drawRectRatio(float rectWidth, float rectHeight) {
        Bitmap initialBlurBitmap = NativeStackBlur.process(origBitmap, 20);

        //forcing the blurred bitmap to square shape
        initialBlurBitmap = initialBlurBitmap.getWidth() >= initialBlurBitmap.getHeight() ?
                Bitmap.createBitmap(
                        initialBlurBitmap,
                        initialBlurBitmap.getWidth() / 2 - initialBlurBitmap.getHeight() / 2,
                        0,
                        initialBlurBitmap.getHeight(),
                        initialBlurBitmap.getHeight()
                ) : Bitmap.createBitmap(
                initialBlurBitmap,
                0,
                initialBlurBitmap.getHeight() / 2 - initialBlurBitmap.getWidth() / 2,
                initialBlurBitmap.getWidth(),
                initialBlurBitmap.getWidth()
        );

        initialBlurBitmap = Bitmap.createScaledBitmap(initialBlurBitmap, resize_layout.getWidth(), resize_layout.getHeight(), false);

        Bitmap resultBitmap = Bitmap.createBitmap(resize_layout.getWidth(), resize_layout.getHeight(), Bitmap.Config.ARGB_4444); //CONVERTED
        Canvas mCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setAlpha(255);
        Paint paintAlpha = new Paint();
        paintAlpha.setColor(getResources().getColor(android.R.color.transparent));
        paintAlpha.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mCanvas.drawBitmap(initialBlurBitmap, 0, 0, paint);


        // The division is in integers before the float conversion: for a 1080x1080 view the window
        // runs from 135 to 945 on both axes.
        float left_x = iv_set_background.getWidth()/8;
        float top_y = iv_set_background.getHeight()/8;
        float right_x = iv_set_background.getWidth()-(iv_set_background.getWidth()/8);
        float bottom_y = iv_set_background.getHeight()-(iv_set_background.getHeight()/8);
        mCanvas.drawRect(left_x,top_y,right_x,bottom_y, paintAlpha);


        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.WHITE);
        mCanvas.drawRect(left_x,top_y,right_x,bottom_y, borderPaint);

        Log.i("touch coordinates", "touch x" + touchX);
        Log.i("touch coordinates", "touch y" + touchY);
        Log.i("gesture coordinates", "max x" + origBitmap.getWidth());
        Log.i("gesture coordinates", "max y" + origBitmap.getHeight());
        Log.i("screen_width", "screen resolution width" + width);
        Log.i("screen_height", "screen resolution height" + height);


        // Square photos sit at the window's top-left corner unscaled, landscape ones at the left
        // edge scaled 1.5 times, portrait ones at the top scaled 2 times, all centre-cropped.
        if (origBitmap.getWidth() == origBitmap.getHeight()){
            mMoveImg.setX(iv_gestureView.getX() + left_x);
            mMoveImg.setY(iv_gestureView.getTop() + top_y);
            mMoveImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else if (origBitmap.getWidth() > origBitmap.getHeight()){
            mMoveImg.setX(iv_gestureView.getX());
            mMoveImg.setY(iv_gestureView.getTop() + top_y);
            mMoveImg.setScaleY(1.5f);
            mMoveImg.setScaleX(1.5f);
            mMoveImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else if (origBitmap.getWidth() < origBitmap.getHeight()){
            mMoveImg.setX(iv_gestureView.getX() + left_x);
            mMoveImg.setY(iv_gestureView.getY());
            mMoveImg.setScaleX(2f);
            mMoveImg.setScaleY(2f);
            mMoveImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        return resultBitmap;
    }

    /**
     * Draws the sharp image (globalImage, else origBitmap) into a new bitmap of origBitmap's size,
     * draws the blurred layer with its clear circle on top and shows the result. blurOvalApplyFlag
     * is set so later ProcessBitmap runs draw the blur again over the new effects.
     */
    private void applyBlur() {
        blurCircle = drawCircleOverlay(this.touchX, this.touchY);
        globalOvalBlurBmp = Bitmap.createBitmap(origBitmap.getWidth(), origBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvasBmp = new Canvas(globalOvalBlurBmp);
        if (globalImage != null) {
            canvasBmp.drawBitmap(globalImage, 0, 0, null);
        } else {
            canvasBmp.drawBitmap(origBitmap, 0, 0, null);
        }

        canvasBmp.drawBitmap(blurCircle, 0, 0, null);
        setImage(globalOvalBlurBmp, true);
        blurOvalApplyFlag = true;
    }

    /**
     * One click handler for the ratio, text and oval buttons. It first refreshes blurFactor and
     * blurFactor2 from the current iv_gestureView size over the bitmap size, e.g. a 720x960 view
     * over a 1440x1920 bitmap gives 0.5 and 0.5. That way the oval radius and the touch mapping
     * match what is on screen.
     */
    View.OnClickListener textOnClickListner = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int heightOri = origBitmap.getHeight();
            int widthOri =  origBitmap.getWidth();
            float height = iv_gestureView.getHeight();
            float width = iv_gestureView.getWidth();
            blurFactor = width / widthOri;
            blurFactor2 = height / heightOri;

            // A second click within 1000 ms of the first falls through without action.
            if (!isclicked) {
                isclicked = true;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isclicked = false;
                    }
                }, 1000);
                // The sub-panel visible now, faded out by the text cases before they open their
                // own.
                View opensubview = getSubViewVisible();

                // Assumes a sub-panel will open; cases that do not open one put onBack back to 1.
                onBack = 2;
                switch (v.getId()) {

                    // Original ratio fits the editing area to the image's own aspect ratio.
                    case R.id.ll_ratio_original:
                        ratio = "original";
                        if (globalImage != null) {
                            setRatio(globalImage, false, false);
                        } else {
                            setRatio(origBitmap, false, false);
                        }
                        onBack = 1;
                        break;
                    // Insta ratio makes the editing area a square as wide as the container and
                    // hides the movable image.
                    case R.id.ll_ratio_insta:
                        ratio = "insta";
                        mMoveImg.setVisibility(View.INVISIBLE);
                        if (globalImage != null) {
                            setRatio(globalImage, true, false);
                        } else {
                            setRatio(origBitmap, true, false);
                        }
                        onBack = 1;
                        break;
                    case R.id.ll_ratio_rectangle:
                        ratio = "rect";

                        // The background step is empty; the task only splits the work so that the
                        // square resize is requested in onPreExecute and the frame is drawn in
                        // onPostExecute, a later callback on the UI thread.
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();

                                RelativeLayout.LayoutParams lprams = new RelativeLayout.LayoutParams(main_layout.getWidth(), main_layout.getWidth());
                                lprams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

                                resize_layout.setLayoutParams(lprams);
                                resize_layout.invalidate();
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                // The width and height arguments do not change the drawing, which
                                // reads the view sizes itself.
                                blurRect = drawRectRatio(main_layout.getWidth()/3, main_layout.getHeight()/3);
                                // The frame is copied into a bitmap of origBitmap's size at the
                                // origin, and the movable image shows the current render or the
                                // original.
                                globalOvalBlurBmp = Bitmap.createBitmap(origBitmap.getWidth(), origBitmap.getHeight(), Bitmap.Config.ARGB_4444);
                                Canvas canvasBmp = new Canvas(globalOvalBlurBmp);

                                canvasBmp.drawBitmap(blurRect, 0, 0, null);
                                mMoveImg.setVisibility(View.VISIBLE);
                                if (globalImage != null) {
                                    mMoveImg.setImageBitmap(globalImage);
                                } else {
                                    mMoveImg.setImageBitmap(origBitmap);
                                }
                                if (blurRect != null) {
                                    iv_gestureView.setImageBitmap(blurRect);
                                }
                                onBack = 1;


                            }
                        }.execute();

                        break;
                    // Opens the font list unless it is already the selected sub-panel; choosing a
                    // font then styles the selected text or adds a new one.
                    case R.id.ll_addtext:

                            if (selectedSubView != hl_font) {
                                resetText();
                                alphaanimationreverse(opensubview);
                                selectedSubView = hl_font;
                                iv_addtext.setImageResource(R.drawable.ic_format_color_text_black_24dp);
                                iv_addtext.setColorFilter(ContextCompat.getColor(context, R.color.colorTheme));
                                tv_addtext.setTextColor(ContextCompat.getColor(context, R.color.colorTheme));
                                alphaAnimation(hl_font);
                                rl_opensubview = hl_font;
                            }

                        break;
                    case R.id.ll_textcolor:
                        // Needs a selected TextArtView; the lookup is repeated in the colour
                        // picker callback because the selection can change while the dialog is
                        // open.
                        if (findViewById(selectedView) instanceof TextArtView) {
                            if (selectedSubView != layout_textcolor) {
                                resetText();
                                iv_textcolor.setColorFilter(ContextCompat.getColor(context, R.color.colorTheme));
                                tv_textcolor.setTextColor(ContextCompat.getColor(context, R.color.colorTheme));
                                ColorPickerDialogBuilder
                                        .with(context)

                                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)

                                        .setPositiveButton("ok", new ColorPickerClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                                if (findViewById(selectedView) instanceof TextArtView) {
                                                    ((TextArtView) findViewById(selectedView)).setTextColor(selectedColor);
                                                }
                                            }
                                        })
                                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .build()
                                        .show();

                            }
                        } else {
                            displayToast(getString(R.string.textvalidation));
                        }

                        break;
                    // Same flow as text colour, but the chosen colour becomes the text background
                    // and the wheel density is 12.
                    case R.id.ll_textbgcolor:
                        if (findViewById(selectedView) instanceof TextArtView) {
                            if (selectedSubView != layout_textbgcolor) {
                                resetText();
                                iv_textbgcolor.setColorFilter(ContextCompat.getColor(context, R.color.colorTheme));
                                tv_textbgcolor.setTextColor(ContextCompat.getColor(context, R.color.colorTheme));
                                ColorPickerDialogBuilder
                                        .with(context)

                                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                        .density(12)

                                        .setPositiveButton("ok", new ColorPickerClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                                if (findViewById(selectedView) instanceof TextArtView) {
                                                    ((TextArtView) findViewById(selectedView)).setTextBackground(selectedColor);
                                                }
                                            }
                                        })
                                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .build()
                                        .show();

                            }
                        } else {
                            displayToast("Text Not Selected.");
                        }

                        break;
                    // Opens the alignment sub-panel for the selected text; the align buttons below
                    // act directly without the debounce mattering to the result.
                    case R.id.ll_textalignment:
                        if (findViewById(selectedView) instanceof TextArtView) {
                            if (selectedSubView != ll_alignment_layout) {
                                resetText();
                                alphaanimationreverse(opensubview);

                                iv_textalignment.setImageResource(R.drawable.ic_format_align_center_white_24dp);
                                iv_textalignment.setColorFilter(ContextCompat.getColor(context, R.color.colorTheme));
                                tv_textalignment.setTextColor(ContextCompat.getColor(context, R.color.colorTheme));

                                selectedSubView = ll_alignment_layout;
                                alphaAnimation(ll_alignment_layout);
                                rl_opensubview = ll_alignment_layout;
                            }
                        } else {
                            displayToast("Text Not Selected.");
                        }
                        break;
                    case R.id.ll_aligncenter:
                        if (findViewById(selectedView) instanceof TextArtView) {
                            ((TextArtView) findViewById(selectedView)).setTextGrevity(Gravity.CENTER);
                        }
                        break;
                    case R.id.ll_alignleft:
                        if (findViewById(selectedView) instanceof TextArtView) {
                            ((TextArtView) findViewById(selectedView)).setTextGrevity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        }
                        break;
                    case R.id.ll_alignright:

                        if (findViewById(selectedView) instanceof TextArtView) {
                            ((TextArtView) findViewById(selectedView)).setTextGrevity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        }
                        break;


                    // Each size button enables touch blur and sets the radius in bitmap pixels as
                    // a screen size over blurFactor, e.g. 100 / 0.5 = 200. Nothing is drawn until
                    // the next touch on the image.
                    case R.id.ll_oval_xs:
                        allowBlurOvalFlag = true;
                        blurOvalApplyFlag = true;
                        resetTextBlurOval();
                        iv_oval_xs.setColorFilter(ContextCompat.getColor(context, R.color.colorTheme));
                        radius = 100f / blurFactor;
                        onBack = 1;
                        break;
                    case R.id.ll_oval_s:
                        allowBlurOvalFlag = true;
                        blurOvalApplyFlag = true;
                        resetTextBlurOval();
                        iv_oval_s.setColorFilter(ContextCompat.getColor(context, R.color.colorTheme));
                        radius = 180f / blurFactor;
                        onBack = 1;
                        break;
                    case R.id.ll_oval_m:
                        allowBlurOvalFlag = true;
                        blurOvalApplyFlag = true;
                            resetTextBlurOval();
                        iv_oval_m.setColorFilter(ContextCompat.getColor(context, R.color.colorTheme));
                        radius = 260f / blurFactor;
                        onBack = 1;

                        break;
                    case R.id.ll_oval_l:
                        allowBlurOvalFlag = true;
                        blurOvalApplyFlag = true;
                        resetTextBlurOval();
                        iv_oval_l.setColorFilter(ContextCompat.getColor(context, R.color.colorTheme));
                        radius = 340f / blurFactor;
                        onBack = 1;

                        break;
                    // Turns the oval blur off, drops the blurred bitmap and re-renders so the
                    // unblurred effects are shown.
                    case R.id.ll_oval_reset:
                        allowBlurOvalFlag = false;
                        blurOvalApplyFlag = false;
                        resetTextBlurOval();
                        iv_oval_reset.setColorFilter(ContextCompat.getColor(context, R.color.colorTheme));
                        globalOvalBlurBmp = null;
                        radius = 0f;
                        new ProcessBitmap().execute();
                        onBack = 1;
                        break;
                }
            }
        }
    };
    int warmthValue = 50;
    private Boolean is_instagram_clicked = false;
    /**
     * Filled by loadMenu; positions in the click listener index into it.
     */
    private List<BottomMenuModel> BottomMenuList = new ArrayList<>();
    /*For bottom menu*/
    private RecyclerView BottomMenuRecyclerView;
    private BottomMenuAdapter mbottomMenuAdapter;

    /**
     * Scrolls the tapped item to the centre, with an offset of half the list width minus half the
     * item width, e.g. (1080 / 2) - (120 / 2) = 480. The tool is chosen by the item's id, not its
     * position, so menu order can change without breaking the switch.
     */
    bottomMenuItemClickListener listener = new bottomMenuItemClickListener() {
        @Override
        public void onItemClick(View view, int position)
        {
            int scrollPosition = BottomMenuRecyclerView.getChildPosition(view);
            int widthOfScreen = BottomMenuRecyclerView.getWidth();
            int itemWidth = view.getWidth();
            int padding = (widthOfScreen / 2) - (itemWidth / 2);
            horizontalLayoutManager.scrollToPositionWithOffset(scrollPosition, padding);
            int menu_id = BottomMenuList.get(position).getItemId();
            switch (menu_id) {

                // Fills the backdrop with a stack blur (radius 20) of origBitmap and opens the
                // ratio panel.
                case MenuLoad.ID_INSTAGRAM:

                    allowBlurOvalFlag = false;
                    disableAll();
                    seekOpacity.setVisibility(View.INVISIBLE);
                    seekOverlay.setVisibility(View.INVISIBLE);
                    iv_set_background.setImageBitmap(NativeStackBlur.process(origBitmap, 20));
                    setTitle(getString(R.string.instagram), false);
                    selectedSubView = null;
                    animatemenu(layout_ratio, rl_openview, 1);
                    break;
                // Restores the highlight of the last light choice before opening the light panel
                // with both seek bars hidden.
                case MenuLoad.ID_EFFECTS:

                    allowBlurOvalFlag = false;
                    disableAll();
                    if (lightAdapter != null) {
                        lightAdapter.setSel(lightPos);
                    }
                    setTitle(getString(R.string.texture), false);
                    animatemenu(layout_light, rl_openview, 1);
                    hl_light.setVisibility(View.VISIBLE);
                    seekOpacity.setVisibility(View.GONE);
                    seekOverlay.setVisibility(View.GONE);
                    break;
                // Opens the sticker panel on the first category; the null check skips the list
                // setup until LoadAllData has built stickerAdapter.
                case MenuLoad.ID_STICKERS:



                    alphaAnimationStickers(hl_stickers);
                    selectedView = 0;
                    if (getString(R.string.sticker_1) != null && stickerAdapter!=null) {
                        stickerAdapter.setpath(getString(R.string.sticker_1));
                        stickerAdapter.addList(Arrays.asList(stickers_1));
                        hl_stickers.setAdapter(stickerAdapter);
                        stickersMenuAdapter.setSel(0);
                    }
                    setTitle(getString(R.string.stickers), false);
                    animatemenuStickerCategory(layout_stickers, rl_openview, 1);
                    break;
                case MenuLoad.ID_SMOOTH:
                    allowBlurOvalFlag = false;
                    disableAll();
                    seekOpacity.setVisibility(View.INVISIBLE);
                    seekOverlay.setVisibility(View.INVISIBLE);
                    if (layoutVisible != null) {
                        layoutVisible.setVisibility(View.GONE);
                    }

                    setTitle("Smooth", false);
                    animatemenu(layout_smooth, rl_openview, 1);
                    break;

                // blurFactor is set here from the screen width, e.g. 1080 / 2160 = 0.5; the oval
                // buttons recompute it from the view size before the radius is used.
                case MenuLoad.ID_BLUR:
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int width = displaymetrics.widthPixels;
                    int widthOri = origBitmap.getWidth();
                    blurFactor = (float) width / widthOri;
                    allowBlurOvalFlag = false;
                    disableAll();
                    seekOpacity.setVisibility(View.INVISIBLE);
                    seekOverlay.setVisibility(View.INVISIBLE);
                    setTitle(getString(R.string.blur_oval), false);
                    selectedSubView = null;
                    animatemenu(layout_blur_oval, rl_openview, 1);
                    break;

                case MenuLoad.ID_FILTER:
                    allowBlurOvalFlag = false;
                    disableAll();
                    seekOpacity.setVisibility(View.INVISIBLE);
                    seekOverlay.setVisibility(View.INVISIBLE);
                    setTitle(getString(R.string.fx), true);
                    animatemenu(layout_fx, rl_openview, 1);
                    // Computes the fit size for changedimage; it returns at once if changedimage
                    // is null.
                    setGPULayout(changedimage);
                    break;
                case MenuLoad.ID_TEXT:
                    allowBlurOvalFlag = false;
                    disableAll();
                    seekOpacity.setVisibility(View.INVISIBLE);
                    seekOverlay.setVisibility(View.INVISIBLE);
                    setTitle(getString(R.string.text), false);
                    selectedSubView = null;
                    resetText();
                    animatemenu(layout_text, rl_openview, 1);
                    break;
                case MenuLoad.ID_FRAME:
                    allowBlurOvalFlag = false;
                    disableAll();
                    seekOpacity.setVisibility(View.INVISIBLE);
                    seekOverlay.setVisibility(View.INVISIBLE);
                    setTitle(getString(R.string.frame), true);
                    animatemenu(layout_frame, rl_openview, 1);
                    break;
                // Shows the editor interstitial, restores the last overlay highlight and opens the
                // overlay panel.
                case MenuLoad.ID_GALAXY:

                    ads.showInterstitialEditor();
                    allowBlurOvalFlag = false;
                    disableAll();
                    if (overlayAdapter != null) {
                        overlayAdapter.setSel(overlayPos);
                    }
                    setTitle(getString(R.string.overlays), false);
                    animatemenu(layout_overlay, rl_openview, 1);
                    seekOpacity.setVisibility(View.GONE);

                    seekOverlay.setVisibility(View.GONE);
                    break;

            }
        }
    };
    /*Stickers  Menu */
    private List<String> stickersMenuList = new ArrayList<>();
    /**
     * Handles taps in the vertical category list: it centres the item using heights instead of
     * widths, fills stickerAdapter with that category's folder and file list and reattaches it to
     * the grid. Positions above 10 change nothing but the reattach, and the adapter must already
     * exist, which LoadAllData ensures before this list is built.
     */
    stickersMenuItemClickListener stickersListener = new stickersMenuItemClickListener()
    {
        @Override
        public void onItemClick(View view, int position)
        {
            int scrollPosition = stickersMenuRecyclerView.getChildPosition(view);
            int widthOfScreen = stickersMenuRecyclerView.getHeight();
            int itemWidth = view.getHeight();
            int padding = (widthOfScreen / 2) - (itemWidth / 2);
            stickersLayoutManager.scrollToPositionWithOffset(scrollPosition, padding);

            switch (position) {
                case 0:
                    alphaAnimationStickers(hl_stickers);
                    selectedView = 0;
                    stickerAdapter.setpath(getString(R.string.sticker_1));
                    stickerAdapter.addList(Arrays.asList(stickers_1));
                    break;
                case 1:
                    alphaAnimationStickers(hl_stickers);
                    selectedView = 1;
                    stickerAdapter.setpath(getString(R.string.sticker_2));
                    stickerAdapter.addList(Arrays.asList(stickers_2));
                    break;
                case 2:
                    alphaAnimationStickers(hl_stickers);
                    selectedView = 2;
                    stickerAdapter.setpath(getString(R.string.sticker_3));
                    stickerAdapter.addList(Arrays.asList(stickers_3));
                    break;
                case 3:
                    alphaAnimationStickers(hl_stickers);
                    selectedView = 3;
                    stickerAdapter.setpath(getString(R.string.sticker_4));
                    stickerAdapter.addList(Arrays.asList(stickers_4));
                    break;
                case 4:
                    alphaAnimationStickers(hl_stickers);
                    selectedView = 4;
                    stickerAdapter.setpath(getString(R.string.sticker_5));
                    stickerAdapter.addList(Arrays.asList(stickers_5));
                    break;
                case 5:
                    alphaAnimationStickers(hl_stickers);
                    selectedView = 5;
                    stickerAdapter.setpath(getString(R.string.sticker_6));
                    stickerAdapter.addList(Arrays.asList(stickers_6));
                    break;
                case 6:
                    alphaAnimationStickers(hl_stickers);
                    selectedView = 6;
                    stickerAdapter.setpath(getString(R.string.sticker_7));
                    stickerAdapter.addList(Arrays.asList(stickers_7));
                    break;
                case 7:
                    alphaAnimationStickers(hl_stickers);
                    selectedView = 7;
                    stickerAdapter.setpath(getString(R.string.sticker_8));
                    stickerAdapter.addList(Arrays.asList(stickers_8));
                    break;
                case 8:
                    alphaAnimationStickers(hl_stickers);
                    selectedView = 8;
                    stickerAdapter.setpath(getString(R.string.sticker_9));
                    stickerAdapter.addList(Arrays.asList(stickers_9));
                    break;
                case 9:
                    alphaAnimationStickers(hl_stickers);
                    selectedView = 9;
                    stickerAdapter.setpath(getString(R.string.sticker_10));
                    stickerAdapter.addList(Arrays.asList(stickers_10));
                    break;
                case 10:
                    alphaAnimationStickers(hl_stickers);
                    selectedView = 10;
                    stickerAdapter.setpath(getString(R.string.sticker_11));
                    stickerAdapter.addList(Arrays.asList(stickers_11));
                    break;
            }
            hl_stickers.setAdapter(stickerAdapter);

        }
    };
    /**
     * Binds every view, registers the shared click handlers and list listeners, and takes
     * origBitmap from the base activity. If no cropped image is available, finish is called, which
     * only schedules closing, so the rest of this method still runs.
     */
    private void init() {

        size = aisCommon.getScreenSizeInPixels();
        // E.g. a 1080 px wide screen gives 360.
        tabWidth = size[0] / 3;

        loadeddata = new ArrayList<>();

        /**
         * Layout View(s)
         */
        choose_background_color = (Button) findViewById(R.id.choose_background_color);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        resize_layout = (RelativeLayout) findViewById(R.id.resize_layout);
        mMoveImg = (ImageView) findViewById(R.id.iv_move_img);
        rl_add_sticker = (RelativeLayout) findViewById(R.id.rl_add_sticker);
        layout_stickers = (LinearLayout) findViewById(R.id.layout_stickers);
        layout_smooth = findViewById(R.id.layout_smooth);
        layout_frame = (LinearLayout) findViewById(R.id.layout_frame);
        layout_fx = (LinearLayout) findViewById(R.id.layout_fx);
        layout_overlay = (LinearLayout) findViewById(R.id.layout_overlay);
        layout_light = (LinearLayout) findViewById(R.id.layout_light);
        layout_text = (LinearLayout) findViewById(R.id.layout_text);
        layout_blur_oval = (LinearLayout) findViewById(R.id.layout_blur_oval);
        layout_ratio = (LinearLayout) findViewById(R.id.layout_ratio);
        ll_addtext = (LinearLayout) findViewById(R.id.ll_addtext);
        ll_textcolor = (LinearLayout) findViewById(R.id.ll_textcolor);
        ll_textbgcolor = (LinearLayout) findViewById(R.id.ll_textbgcolor);
        ll_textalignment = (LinearLayout) findViewById(R.id.ll_textalignment);
        ll_alignment_layout = (LinearLayout) findViewById(R.id.ll_alignment_layout);
        ll_filterseek_layout = (LinearLayout) findViewById(R.id.ll_filterseek_layout);
        layout_textbgcolor = (LinearLayout) findViewById(R.id.layout_textbgcolor);
        layout_textcolor = (LinearLayout) findViewById(R.id.layout_textcolor);
        ll_aligncenter = (LinearLayout) findViewById(R.id.ll_aligncenter);
        ll_alignleft = (LinearLayout) findViewById(R.id.ll_alignleft);
        ll_alignright = (LinearLayout) findViewById(R.id.ll_alignright);
        /**
         * Text View(s)
         */
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_addtext = (TextView) findViewById(R.id.tv_addtext);
        tv_textcolor= (TextView) findViewById(R.id.tv_textcolor);
        tv_textbgcolor= (TextView) findViewById(R.id.tv_textbgcolor);
        tv_textalignment= (TextView) findViewById(R.id.tv_textalignment);
        iv_gestureView = (ImageView) findViewById(R.id.iv_gestureView);
        iv_gestureViewOriginal = (ImageView) findViewById(R.id.iv_gestureViewOriginal);
        iv_gestureViewglobal = (ImageView) findViewById(R.id.iv_gestureViewglobal);
        iv_set_background = (ImageView) findViewById(R.id.iv_set_background);
        /**
         * Image View(s)
         */
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_done = (ImageView) findViewById(R.id.iv_done);
        iv_originalImage = (ImageView) findViewById(R.id.iv_originalImage);
        iv_addtext = (ImageView) findViewById(R.id.iv_addtext);
        iv_oval_xs = (ImageView) findViewById(R.id.iv_oval_xs);
        iv_oval_s = (ImageView) findViewById(R.id.iv_oval_s);
        iv_oval_m = (ImageView) findViewById(R.id.iv_oval_m);
        iv_oval_l = (ImageView) findViewById(R.id.iv_oval_l);
        iv_oval_reset = (ImageView) findViewById(R.id.iv_oval_reset);
        iv_cropimage = (CropImageView) findViewById(R.id.iv_cropview);
        iv_textcolor = (ImageView) findViewById(R.id.iv_textcolor);
        iv_textbgcolor = (ImageView) findViewById(R.id.iv_textbgcolor);
        iv_textalignment = (ImageView) findViewById(R.id.iv_textalignment);
        seek_smooth = (IndicatorSeekBar) findViewById(R.id.seekbar_seekbarsmooth);
        seekOpacity = (LinearLayout) findViewById(R.id.seekOpacity);
        seekbarOpacity = (IndicatorSeekBar) findViewById(R.id.seekbarOpacity);
        seekOverlay = (LinearLayout) findViewById(R.id.seekOverlay);
        seekbarOverlay = (IndicatorSeekBar) findViewById(R.id.seekbarOverlay);

        /**
         * Linear Layout(s)
         */
        ll_oval_xs = (LinearLayout) findViewById(R.id.ll_oval_xs);
        ll_oval_s = (LinearLayout) findViewById(R.id.ll_oval_s);
        ll_oval_m = (LinearLayout) findViewById(R.id.ll_oval_m);
        ll_oval_l = (LinearLayout) findViewById(R.id.ll_oval_l);
        ll_oval_reset = (LinearLayout) findViewById(R.id.ll_oval_reset);
        ll_ratio_original = (LinearLayout) findViewById(R.id.ll_ratio_original);
        ll_ratio_insta = (LinearLayout) findViewById(R.id.ll_ratio_insta);
        ll_ratio_rect = (LinearLayout) findViewById(R.id.ll_ratio_rectangle);
        ll_ratio_original.setOnClickListener(textOnClickListner);
        ll_ratio_insta.setOnClickListener(textOnClickListner);
        ll_ratio_rect.setOnClickListener(textOnClickListner);

        ll_addtext.setOnClickListener(textOnClickListner);
        ll_oval_xs.setOnClickListener(textOnClickListner);
        ll_oval_reset.setOnClickListener(textOnClickListner);
        ll_oval_s.setOnClickListener(textOnClickListner);
        ll_oval_m.setOnClickListener(textOnClickListner);
        ll_oval_l.setOnClickListener(textOnClickListner);
        ll_textcolor.setOnClickListener(textOnClickListner);
        ll_textbgcolor.setOnClickListener(textOnClickListner);
        ll_textalignment.setOnClickListener(textOnClickListner);
        ll_alignright.setOnClickListener(textOnClickListner);
        ll_alignleft.setOnClickListener(textOnClickListner);
        ll_aligncenter.setOnClickListener(textOnClickListner);
        /** Horizontal List View
         * */
        hl_stickers = (GridView) findViewById(R.id.hl_stickers);
        hl_bg_color = (HorizontalListView) findViewById(R.id.hl_bg_color);
        hl_frame = (HorizontalListView) findViewById(R.id.hl_frame);
        hl_fx = (HorizontalListView) findViewById(R.id.hl_fx);
        hl_font = (HorizontalListView) findViewById(R.id.hl_font);
        hl_light = (HorizontalListView) findViewById(R.id.hl_light);
        hl_overlays = (HorizontalListView) findViewById(R.id.hl_overlays);


        if (getFinalCropedImage() != null) {
            origBitmap = getFinalCropedImage();

        } else {
            finish();
        }

        // Both start as the same bitmap object as origBitmap.
        backgroundBitmap = origBitmap;
        changedimage = origBitmap;

        if (origBitmap != null) {
            // Lays out the image and reads the asset listings; only started when there is an
            // image.
            new LoadAllData().execute();
        }

        // On touch of parent layouts disable all opened stickers
        resize_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableAll();
                return false;
            }
        });
        main_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableAll();
                return false;
            }
        });

        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Press and hold shows the untouched image, which setLayoutRatio put in
        // iv_gestureViewOriginal at start-up, and release hides it. Returning true on ACTION_DOWN
        // is needed for the ACTION_UP to arrive.
        iv_originalImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        iv_gestureViewOriginal.setVisibility(View.VISIBLE);
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        iv_gestureViewOriginal.setVisibility(View.GONE);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        /**
         *
         * OnClick off Done Buttons
         *
         */
        iv_done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitle(getString(R.string.editor), false);
                if (layout_frame.getVisibility() == View.VISIBLE) {
                    animatemenu(null, rl_openview, 0);
                    selectBottomBack(null, rl_selected_view);
                } else if (layout_fx.getVisibility() == View.VISIBLE) {
                    animatemenu(null, rl_openview, 0);
                    selectBottomBack(null, rl_selected_view);
                } else {
                    new AlertDialog.Builder(context).setTitle(getString(R.string.alert))
                            .setMessage(getString(R.string.save_message)).
                            setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Dexter.withActivity(context)
                                            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .withListener(new MultiplePermissionsListener() {
                                                @Override
                                                public void onPermissionsChecked(MultiplePermissionsReport report) {

                                                    // If any permission is refused, nothing is saved and
                                                    // no message is shown.
                                                    if (report.areAllPermissionsGranted()) {

                                                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                                                            mInterstitialAd.show();
                                                            mInterstitialAd.setAdListener(new AdListener() {
                                                                @Override
                                                                public void onAdOpened() {
                                                                    // Code to be executed when the ad is displayed.
                                                                    super.onAdOpened();
                                                                }

                                                                @Override
                                                                public void onAdFailedToLoad(int errorCode) {
                                                                    super.onAdFailedToLoad(errorCode);
                                                                    new SaveImage().execute();

                                                                }

                                                                @Override
                                                                public void onAdClosed() {
                                                                    super.onAdClosed();
                                                                    new SaveImage().execute();

                                                                }
                                                            });

                                                        } else {

                                                            new SaveImage().execute();

                                                        }
                                                    }

                                                }

                                                // Shows a denial toast and cancels the request
                                                // instead of explaining it.
                                                @Override
                                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                                                    Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
                                                    token.cancelPermissionRequest();

                                                }

                                            }).check();
                                }
                            }).

                            setNegativeButton("Non", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).

                            create().

                            show();

                }
            }
        });


        /*
        * Close Toolbar Button
        * */
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitle(getString(R.string.editor), false);
                onBackPressed();
            }
        });

        // Position 0 removes the light layer; any other position resets textureProgress to 4,
        // which ProcessBitmap turns into alpha 200. The opacity bar appears only when the
        // flag_seek_light string is "true".
        hl_light.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                lightAdapter.setSel(position);
                lightPos = position;
                textureProgress = 4;

                if (position != 0) {
                    if(getString(R.string.flag_seek_light).equals("true")) {
                        seekOpacity.setVisibility(View.VISIBLE);
                    } else {
                        seekOpacity.setVisibility(View.INVISIBLE);
                    }
                    new ProcessBitmap().execute();
                } else {
                    seekOpacity.setVisibility(View.INVISIBLE);
                    lightBitmap = null;
                    new ProcessBitmap().execute();
                }
            }
        });


        // Position 0 removes the overlay; otherwise the overlay bar appears only when
        // flag_seek_overlay is "true", and the current overlayProgress is kept.
        hl_overlays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                overlayAdapter.setSel(position);
                overlayPos = position;

                if (position != 0) {
                    new ProcessBitmap().execute();
                    seekOpacity.setVisibility(View.GONE);
                    if(getString(R.string.flag_seek_overlay).equals("true")) {
                        seekOverlay.setVisibility(View.VISIBLE);
                    } else {
                        seekOverlay.setVisibility(View.INVISIBLE);
                    }
                } else {
                    seekOverlay.setVisibility(View.INVISIBLE);
                    overlayBitmap = null;
                    new ProcessBitmap().execute();
                }
            }
        });

        /**
         * Add text
         */
        hl_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (findViewById(selectedView) instanceof TextArtView) {
                    ((TextArtView) findViewById(selectedView)).setFontFromAssets(fontArray[position]);
                } else {
                    AddTextArt(JSONResponse.getDefaultTextArt(fontArray[position]));

                }
            }
        });

        hl_stickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (stickerAdapter != null) {
                    AddClipArt(JSONResponse.getDefaultClipArt("assets://" + stickerAdapter.getPath() + "/" + stickerAdapter.getList().get(position)));
                    mbottomMenuAdapter.setSel(-1);
                    alphaanimationreverse(hl_stickers);
                    alphaanimationreverse(layout_stickers);
                } else {
                    Toast.makeText(context, "Wait for stikcers loading...", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Position 0 drops the frame bitmap; otherwise ProcessBitmap loads the frame at framePos,
        // scaled to origBitmap.
        hl_frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                framePos = position;
                if (position != 0) {

                    new ProcessBitmap().execute();

                } else {
                    frmBmp = null;
                    new ProcessBitmap().execute();
                }
                frameAdapter.setSel(position);
            }
        });
        /**
         * Add Filter
         */
        hl_fx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                filterPos = position;
                fxAdapter.setSel(position);


                if (position != 0) {

                    new ProcessBitmap().execute();

                } else {

                    fx_filters = null;
                    new ProcessBitmap().execute();

                }
            }
        });

        // fromuser is cleared after use, so one drag starts exactly one smoothing run.
        seek_smooth.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                fromuser = seekParams.fromUser;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (fromuser) {
                    fromuser = false;
                    onSmoothChanged(seekBar.getProgress());
                }
            }
        });

    }

    /**
     * Puts every text tool icon and label back to light gray with their default icons.
     */
    private void resetText() {
        iv_addtext.setImageResource(R.drawable.ic_format_color_text_black_24dp);
        iv_textcolor.setImageResource(R.drawable.ic_border_color_black_24dp);
        iv_textbgcolor.setImageResource(R.drawable.ic_format_color_fill_black_24dp);
        iv_textalignment.setImageResource(R.drawable.ic_format_align_center_white_24dp);
        iv_addtext.setColorFilter(ContextCompat.getColor(context, R.color.colorlightGray));
        iv_textcolor.setColorFilter(ContextCompat.getColor(context, R.color.colorlightGray));
        iv_textbgcolor.setColorFilter(ContextCompat.getColor(context, R.color.colorlightGray));
        iv_textalignment.setColorFilter(ContextCompat.getColor(context, R.color.colorlightGray));
        tv_addtext.setTextColor(ContextCompat.getColor(context, R.color.colorlightGray));
        tv_textcolor.setTextColor(ContextCompat.getColor(context, R.color.colorlightGray));
        tv_textbgcolor.setTextColor(ContextCompat.getColor(context, R.color.colorlightGray));
        tv_textalignment.setTextColor(ContextCompat.getColor(context, R.color.colorlightGray));
    }
    /**
     * Puts all five oval size icons back to light gray before one is highlighted.
     */
    private void resetTextBlurOval() {
        iv_oval_xs.setColorFilter(ContextCompat.getColor(context, R.color.colorlightGray));
        iv_oval_s.setColorFilter(ContextCompat.getColor(context, R.color.colorlightGray));
        iv_oval_m.setColorFilter(ContextCompat.getColor(context, R.color.colorlightGray));
        iv_oval_l.setColorFilter(ContextCompat.getColor(context, R.color.colorlightGray));
        iv_oval_reset.setColorFilter(ContextCompat.getColor(context, R.color.colorlightGray));
    }

    /**
     * Scales the frame to globalImage's size, draws globalImage and then the frame into a new
     * ARGB_4444 bitmap and shows it. The scaled frame is kept in frmBmp so FilterGroupGlobal draws
     * it on later renders. globalImage must be set before this is called.
     */
    public void setFrame(Bitmap bitmap) {

        if (bitmap != null) {

            Bitmap bmOverlay = Bitmap.createBitmap(globalImage.getWidth(), globalImage.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas finlCanvas = new Canvas(bmOverlay);
            Bitmap frame_final = Bitmap.createScaledBitmap(bitmap, globalImage.getWidth(), globalImage.getHeight(), false);
            finlCanvas.drawBitmap(globalImage, 0f, 0f, null);
            finlCanvas.drawBitmap(frame_final, 0f, 0f, null);
            frmBmp = frame_final;
            setImage(bmOverlay, false);
        }
    }

    /**
     * Posting to main_layout runs the sizing after layout, when getWidth and getHeight are real
     * values. Square mode uses the container width for both sides. Otherwise the image is fit
     * inside the container: 1080x1600 (0.675) against a 4000x3000 photo (1.333) gives width 1080
     * and height 1080 * 3000 / 4000 = 810.
     */
    private void setLayoutRatio(final Bitmap bitmap, final boolean isSquare, final boolean isChanged, final boolean isInitiate) {

        main_layout.post(new Runnable() {
            public void run() {

                selectedRatio = isSquare;
                if (isSquare) {
                    width = main_layout.getWidth();
                    height = main_layout.getWidth();

                    RelativeLayout.LayoutParams lprams = new RelativeLayout.LayoutParams(width, height);
                    lprams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    resize_layout.setLayoutParams(lprams);

                    resize_layout.invalidate();


                } else {

                    if (bitmap == null) {
                        return;
                    }

                    if (1.0F * main_layout.getWidth() / main_layout.getHeight() > 1.0F * bitmap.getWidth() / bitmap.getHeight()) {
                        height = main_layout.getHeight();
                        width = height * bitmap.getWidth() / bitmap.getHeight();
                    } else {
                        width = main_layout.getWidth();
                        height = width * bitmap.getHeight() / bitmap.getWidth();
                    }

                    RelativeLayout.LayoutParams lprams = new RelativeLayout.LayoutParams(width, height);
                    lprams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    resize_layout.setLayoutParams(lprams);

                    resize_layout.invalidate();
                }

                // isChanged true resizes only and leaves the shown bitmap alone.
                if (!isChanged) {
                    setImage(bitmap, true);
                }


                // Only the first layout loads the hold-to-compare view, so it keeps showing the
                // image as it was at start.
                if (isInitiate) {

                    iv_gestureViewOriginal.setImageBitmap(bitmap);

                }
                // Rebuilt after every fit so new stickers and text use the current sizes.
                utils = Utils.getInstance(context, new int[]{main_layout.getWidth(), main_layout.getHeight()}, new int[]{resize_layout.getWidth(), resize_layout.getHeight()});
            }
        });

    }

    /**
     * Stores in width and height the size that fits the bitmap inside main_layout, with the same
     * fit rule as setLayoutRatio; a null bitmap leaves them unchanged.
     */
    private void setGPULayout(Bitmap bitmap) {

        if (bitmap == null) {

            return;
        }
        if (1.0F * main_layout.getWidth() / main_layout.getHeight() > 1.0F * bitmap.getWidth() / bitmap.getHeight()) {
            height = main_layout.getHeight();
            width = height * bitmap.getWidth() / bitmap.getHeight();
        } else {
            width = main_layout.getWidth();
            height = width * bitmap.getHeight() / bitmap.getWidth();
        }

        RelativeLayout.LayoutParams lprams = new RelativeLayout.LayoutParams(width, height);
        lprams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

    }

    /**
     * A null bitmap falls back to origBitmap and also resets changedimage; bitmaps with a zero
     * side are not shown. In rect mode the base view holds the blurred frame, so results go to the
     * movable image on top of it.
     */
    private void setImage(Bitmap bitmap, boolean first) {

        if (bitmap == null) {
            bitmap = origBitmap;
            changedimage = origBitmap;
        }

        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
            if(ratio !="rect") {
                iv_gestureView.setImageBitmap(bitmap);
            } else {
                mMoveImg.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Returns the first visible sub-panel in this order: font list, text colour, alignment, light
     * list, overlay list, filter seek; null if none is visible.
     */
    public View getSubViewVisible() {
        if (hl_font.getVisibility() == View.VISIBLE) {
            return hl_font;
        }
        if (layout_textcolor.getVisibility() == View.VISIBLE) {
            return layout_textcolor;
        }
        if (ll_alignment_layout.getVisibility() == View.VISIBLE) {
            return ll_alignment_layout;
        }
        if (hl_light.getVisibility() == View.VISIBLE) {
            return hl_light;
        }
        if (hl_overlays.getVisibility() == View.VISIBLE) {
            return hl_overlays;
        }
        if (ll_filterseek_layout.getVisibility() == View.VISIBLE) {
            return ll_filterseek_layout;
        }
        return null;
    }

    /**
     * Picks a start margin, and for 2 to 4 a step, then builds number + 1 image views whose
     * margins grow by the step. E.g. 2 gives margins 40, 100 and 160. Cases 0 and 1 keep the
     * previous step, which starts at 50. Numbers outside 0 to 4 keep both values.
     */
    public void addLayout(int number, Bitmap bitmap) {
        lastcount = number;
        switch (number) {
            case 0:
                margin = 50;
                break;
            case 1:
                margin = 60;
                break;
            case 2:
                margin = 40;
                marginValue = 60;
                break;
            case 3:
                margin = 35;
                marginValue = 55;
                break;
            case 4:
                margin = 30;
                marginValue = 40;
                break;

        }
        iv_set_background.setImageBitmap(bitmap);

        for (int j = 0; j < number + 1; j++) {
            RelativeLayout.LayoutParams lprams_lin = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lprams_lin.setMargins(margin, margin, margin, margin);
            lprams_lin.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            ImageView ivDynamic = new ImageView(this.context);
            ivDynamic.setImageBitmap(bitmap);
            ivDynamic.setLayoutParams(lprams_lin);
            ivDynamic.setScaleType(ImageView.ScaleType.CENTER_CROP);

            margin += marginValue;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 24:

                    Uri uri = data.getData();

                    if (uri.toString().contains("content")) {
                        imageLoader.loadImageSync(uri.toString(), options);
                    } else {
                        imageLoader.loadImageSync("file://" + uri.toString(), options);
                    }

                    break;
            }
        }
    }

    /**
     * Builds one GPU filter group: an overlay blend with the light layer if set, a lighten blend
     * with obitmap, then the JSON filter group if any. The light layer is read from the
     * lightBitmap field. The group renders processed when set, else basebitmap. If a frame is set,
     * the render and the frame are drawn into a new ARGB_4444 bitmap the size of changedimage, or
     * of origBitmap when that is null.
     */
    private Bitmap FilterGroupGlobal(Bitmap lbitmap, Bitmap obitmap, GPUImageFilterGroup filterGroup, Bitmap basebitmap) {

        GPUImageFilterGroup rt = new GPUImageFilterGroup();
        if (lightBitmap != null) {
            GPUImageOverlayBlendFilter lightBlend = new GPUImageOverlayBlendFilter();
            lightBlend.setBitmap(lightBitmap);
            rt.addFilter(lightBlend);
        }
        GPUImageLightenBlendFilter lightenBlend = new GPUImageLightenBlendFilter();
        lightenBlend.setBitmap(obitmap);
        rt.addFilter(lightenBlend);

        if (filterGroup != null) {
            rt.addFilter(filterGroup);
        }


        GPUImage mgpuImage = new GPUImage(context);
        // The last built filter is also kept in mFilter.
        mFilter = rt;
        mgpuImage.setImage(basebitmap);

        if (processed != null) {
            mgpuImage.setImage(processed);
        } else {
            mgpuImage.setImage(basebitmap);
        }

        mgpuImage.setFilter(mFilter);
        mgpuImage.requestRender();

        Bitmap bmp = mgpuImage.getBitmapWithFilterApplied();
        Bitmap finalBmp;

        if (frmBmp != null) {

            if (changedimage == null) {
                finalBmp = Bitmap.createBitmap(origBitmap.getWidth(), origBitmap.getHeight(), Bitmap.Config.ARGB_4444);
            } else {
                finalBmp = Bitmap.createBitmap(changedimage.getWidth(), changedimage.getHeight(), Bitmap.Config.ARGB_4444);
            }

            Canvas cs = new Canvas(finalBmp);
            cs.drawBitmap(bmp, 0, 0, null);
            cs.drawBitmap(frmBmp, 0, 0, null);

            return finalBmp;
        }

        return bmp;
    }

    /**
     * Adds a sticker view with the next id. Closing it removes it from its parent, and tapping it
     * brings it to the front and deselects the rest.
     */
    private void AddClipArt(JSONResponse.ClipArtEntity entity) {

        final ClipArt ca = new ClipArt(context, utils);
        ca.setClipArtEntity(entity);
        counter++;
        ca.setId(counter);
        rl_add_sticker.addView(ca);
        ca.setOnClipArtListner(new ClipArt.ClipArtListner() {
            @Override
            public void onEditClicked(String text, View v) {
                Log.e(getClass().getSimpleName(), "Edit Clicked");
            }

            @Override
            public void onSingleTaped(View v) {

            }

            @Override
            public void onDoubleTapped(View v) {

            }

            @Override
            public void onClosed(View v) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        });
        ca.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ca.bringToFront();
                disableAll();
            }
        });
    }

    /**
     * Hides the sticker grid, clears the text selection and asks every sticker and text view in
     * rl_add_sticker to drop its selection state.
     */
    public void disableAll() {
        hl_stickers.setVisibility(View.GONE);
        selectedView = -1;
        int count = rl_add_sticker.getChildCount();

        for (int i = 0; i < count; i++) {

            View child = rl_add_sticker.getChildAt(i);
            if (child instanceof ClipArt) {
                ClipArt clipArt = (ClipArt) child;
                clipArt.disableAll();
            } else if (child instanceof TextArtView) {
                TextArtView txtView = (TextArtView) child;
                txtView.disableAll();
            }
            //This will disable all clips,text etc.
        }
    }

    /**
     * Deselects everything, adds a fully opaque text view with the next id and selects it. A later
     * tap selects it again by id, which the text tools use with findViewById.
     */
    private void AddTextArt(JSONResponse.TextArtEntity entity) {


        disableAll();
            tv = new TextArtView(context, utils);
            tv.setTextArtEntity(entity);
            tv.setTextAlpha(1);
            counter++;
            tv.setId(counter);
            rl_add_sticker.addView(tv);
            rl_add_sticker.setAlpha(1);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    disableAll();
                    selectedView = view.getId();
                }
            });
            selectedView = counter;

    }

    /**
     * Maps levels 1 to 6 to opacity 0.2, 0.4, 0.6, 0.8, 0.9 and 1.0, rendered over lightBitmap.
     * Any other level leaves the group empty.
     */
    private Bitmap applyLightSeekChanger(int progress) {

        GPUImageFilterGroup fil = new GPUImageFilterGroup();
        GPUImageOpacityFilter opacityFilter = new GPUImageOpacityFilter();
            switch (progress) {
                case 1:
                    opacityFilter.setOpacity(0.2F);
                    fil.addFilter(opacityFilter);
                    break;
                case 2:

                    opacityFilter.setOpacity(0.4F);
                    fil.addFilter(opacityFilter);
                    break;
                case 3:
                    opacityFilter.setOpacity(0.6F);
                    fil.addFilter(opacityFilter);
                    break;
                case 4:
                    opacityFilter.setOpacity(0.8F);
                    fil.addFilter(opacityFilter);
                    break;
                case 5:
                    opacityFilter.setOpacity(0.9F);
                    fil.addFilter(opacityFilter);
                    break;
                case 6:
                    opacityFilter.setOpacity(1.0F);
                    fil.addFilter(opacityFilter);
                    break;
            }

        GPUImage gPUImage = new GPUImage(context);
        mFilter = fil;
        gPUImage.setImage(lightBitmap);
        gPUImage.setFilter(mFilter);
        gPUImage.requestRender();
        return gPUImage.getBitmapWithFilterApplied();
    }

    /**
     * Maps levels 1 to 6 to contrast 0 to 100 in steps of 20, rendered over overlayBitmap; other
     * levels keep the contrast of 0 given to the constructor.
     */
    private Bitmap applyOverlaySeekChanger(int progress) {

        GPUImageContrastFilter gPUImageContrastFilter = new GPUImageContrastFilter(0.0F);

        switch (progress) {
            case 1:
                gPUImageContrastFilter.setContrast(0.0F);
                break;
            case 2:

                gPUImageContrastFilter.setContrast(20.0F);
                break;
            case 3:

                gPUImageContrastFilter.setContrast(40.0F);
                break;
            case 4:
                gPUImageContrastFilter.setContrast(60.0F);
                break;
            case 5:

                gPUImageContrastFilter.setContrast(80.0F);
                break;
            case 6:

                gPUImageContrastFilter.setContrast(100.0F);
                break;
        }


        GPUImage gPUImage = new GPUImage(context);
        mFilter = gPUImageContrastFilter;
        gPUImage.setImage(overlayBitmap);
        gPUImage.setFilter(mFilter);
        gPUImage.requestRender();
        return gPUImage.getBitmapWithFilterApplied();
    }

    /**
     * Copies src into a cleared ARGB_8888 bitmap through a paint with the given alpha (0 to 255),
     * e.g. 200 gives about 200 / 255 = 78 percent opacity.
     */
    public Bitmap makeTransparent(Bitmap src, int value) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap transBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(transBitmap);
        tempCanvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAlpha(value);
        tempCanvas.drawBitmap(src, 0, 0, paint);
        return transBitmap;
    }

    @Override
    public void onBackPressed() {
        // At the main menu, Back asks before discarding changes and closing.
        if (onBack == 0) {
            new AlertDialog.Builder(context).setTitle(getString(R.string.alert))
                    .setMessage(getString(R.string.discardchanges)).
                    setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).

                    setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().

                    show();

        } else if (onBack == 1) {
            mbottomMenuAdapter.setSel(-1);
            hl_stickers.setVisibility(View.GONE);
            setTitle(getString(R.string.editor), false);
            selectBottomBack(null, rl_selected_view);
            animatemenu(null, rl_openview, 0);

        } else if (onBack == 2) {
            alphaanimationreverse(rl_opensubview);
            resetText();
            disableAll();
            rl_opensubview = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog left showing by ProcessBitmap or SaveImage as the activity goes away.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Rounds dp times screen density, e.g. 24 dp at density 2.75 gives 66 px.
     */
    public static int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Like setLayoutRatio, posted so sizes are measured. blur sizes only iv_gestureView to a
     * centred square two thirds of the container width (1080 gives 720). Otherwise it sizes
     * resize_layout as a square or as the aspect fit, then shows the bitmap with setImage2 and
     * rebuilds utils.
     */
    private void setRatio(final Bitmap bitmap, final boolean isSquare, final boolean blur) {

        main_layout.post(new Runnable() {
            public void run() {

                selectedRatio = isSquare;
                if(blur) {
                    width = main_layout.getWidth()*2/3;
                    height = main_layout.getWidth()*2/3;

                    RelativeLayout.LayoutParams lprams = new RelativeLayout.LayoutParams(width, height);
                    lprams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    iv_gestureView.setLayoutParams(lprams);

                    iv_gestureView.invalidate();

                }
                else if (isSquare) {
                    width = main_layout.getWidth();
                    height = main_layout.getWidth();

                    RelativeLayout.LayoutParams lprams = new RelativeLayout.LayoutParams(width, height);
                    lprams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    resize_layout.setLayoutParams(lprams);

                    resize_layout.invalidate();
                } else {

                    if (bitmap == null) {
                        return;
                    }

                    if (1.0F * main_layout.getWidth() / main_layout.getHeight() > 1.0F * bitmap.getWidth() / bitmap.getHeight()) {
                        height = main_layout.getHeight();
                        width = height * bitmap.getWidth() / bitmap.getHeight();
                    } else {
                        width = main_layout.getWidth();
                        height = width * bitmap.getHeight() / bitmap.getWidth();
                    }

                    RelativeLayout.LayoutParams lprams = new RelativeLayout.LayoutParams(width, height);
                    lprams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    resize_layout.setLayoutParams(lprams);

                    resize_layout.invalidate();
                }

                setImage2(bitmap, true);

                utils = Utils.getInstance(context, new int[]{main_layout.getWidth(), main_layout.getHeight()}, new int[]{resize_layout.getWidth(), resize_layout.getHeight()});
            }
        });

    }


    /**
     * Like setImage, but always uses iv_gestureView whatever the ratio mode.
     */
    private void setImage2(Bitmap bitmap, boolean first) {

        if (bitmap == null) {
            bitmap = origBitmap;
            changedimage = origBitmap;
        }

        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {

            iv_gestureView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity.mTypeBanner = 0;
    }

    /**
     * Rebuilds the whole effect stack from the current position indexes. onPreExecute reads each
     * chosen light, overlay and frame asset and scales it to origBitmap's size, applies the chosen
     * alpha and builds the JSON filter, all on the UI thread. The GPU render and the blur then run
     * in onPostExecute, also on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class ProcessBitmap extends AsyncTask<Void, Void, Void> {

        Bitmap textureBitmap;
        Bitmap bmp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reloads the source from the image location if it is missing.
            if (origBitmap == null) {
                origBitmap = imageLoader.loadImageSync(image, options);
            }
            progressDialog = ProgressDialog.show(context, "", "Applying Effect...");

            if (texturePos != 0) {
                textureBitmap = imageLoader.loadImageSync("assets://" + getString(R.string.textureimgpath) + "/" + textureArray[texturePos]);
                if (textureBitmap != null) {
                    textureBitmap = Bitmap.createScaledBitmap(textureBitmap, origBitmap.getWidth(), origBitmap.getHeight(), false);
                }
            }

            if (lightPos != 0) {
                lightBitmap = imageLoader.loadImageSync("assets://" + getString(R.string.lightimgpath) + "/" + lightArray[lightPos]);
                if (lightBitmap != null) {
                    lightBitmap = Bitmap.createScaledBitmap(lightBitmap, origBitmap.getWidth(), origBitmap.getHeight(), false);
                }
                // Levels 1 to 6 become alpha 20, 100, 170, 200, 225 and 255; level 0 leaves the
                // layer opaque.
                if (textureProgress != 0 && lightBitmap!=null) {
                    switch (textureProgress) {
                        case 1:
                            lightBitmap = makeTransparent(lightBitmap, 20);
                            break;
                        case 2:
                            lightBitmap = makeTransparent(lightBitmap, 100);
                            break;
                        case 3:
                            lightBitmap = makeTransparent(lightBitmap, 170);
                            break;
                        case 4:
                            lightBitmap = makeTransparent(lightBitmap, 200);
                            break;
                        case 5:
                            lightBitmap = makeTransparent(lightBitmap, 225);
                            break;
                        case 6:
                            lightBitmap = makeTransparent(lightBitmap, 255);
                            break;
                    }
                }

            }

            if (overlayPos != 0) {
                overlayBitmap = imageLoader.loadImageSync("assets://" + getString(R.string.overlayimgpath) + "/" + overlayArray[overlayPos]);
                if (overlayBitmap != null) {
                    overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, origBitmap.getWidth(), origBitmap.getHeight(), false);
                }
                // The overlay uses the same six alpha levels as the light layer.
                if (overlayProgress != 0 && overlayBitmap!=null) {
                    switch (overlayProgress) {
                        case 1:
                            overlayBitmap = makeTransparent(overlayBitmap, 20);
                            break;
                        case 2:
                            overlayBitmap = makeTransparent(overlayBitmap, 100);
                            break;
                        case 3:
                            overlayBitmap = makeTransparent(overlayBitmap, 170);
                            break;
                        case 4:
                            overlayBitmap = makeTransparent(overlayBitmap, 200);
                            break;
                        case 5:
                            overlayBitmap = makeTransparent(overlayBitmap, 225);
                            break;
                        case 6:
                            overlayBitmap = makeTransparent(overlayBitmap, 255);
                            break;
                    }
                }

            }

            if (framePos != 0) {
                frmBmp = imageLoader.loadImageSync("assets://" + getString(R.string.frameimgpath) + "/" + frameArray[framePos]);
                if (frmBmp != null) {
                    frmBmp = Bitmap.createScaledBitmap(frmBmp, origBitmap.getWidth(), origBitmap.getHeight(), false);
                }
            }

            if (filterPos != 0) {
                // The filter config path is "config/" plus the file name at filterPos.
                fx_filters = new FilterFromJson(context, "config/" + configFilterArray[filterPos]).createFiltreFromJson();
            }


        }

        @Override
        protected Void doInBackground(Void... voids) {
            bmp = changedimage;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The base image is the smoothed or whitened result first, then changedimage, then
            // origBitmap.
            if (processed != null) {
                globalImage = FilterGroupGlobal(lightBitmap, overlayBitmap, fx_filters, processed);
            } else if (changedimage != null) {
                globalImage = FilterGroupGlobal(lightBitmap, overlayBitmap, fx_filters, changedimage);
            } else {
                globalImage = FilterGroupGlobal(lightBitmap, overlayBitmap, fx_filters, origBitmap);
            }
            // With oval blur on, the blur is rebuilt over the new render and the blurred bitmap is
            // shown instead of the plain render.
            if (blurOvalApplyFlag) {
                applyBlur();
            }
            if (blurOvalApplyFlag) {
                setImage(globalOvalBlurBmp, true);
            } else{
                setImage(globalImage, true);
            }

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }
    }

    /**
     * Saves what is on screen by capturing resize_layout, stickers and text included. A failed
     * save cancels the task, so onCancelled dismisses the dialog and no "saved" toast is shown.
     */
    private class SaveImage extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, getString(R.string.pleasewait) + "...", getString(R.string.savingimage) + "...");
            disableAll();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!aisCommon.saveBitmapToGallery(aisCommon.getBitmapFromView(resize_layout), ads)) {
                cancel(false);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            displayToast(getString(R.string.saved));
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Lays out the original image and fills the hold-to-compare view first, then lists every asset
     * folder in the background. Afterwards it builds the sticker, frame, filter, font, light and
     * overlay adapters on the UI thread. An exception while listing is only printed, so later
     * arrays can stay null.
     */
    private class LoadAllData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLayoutRatio(origBitmap, false, false, true);
        }

        @Override
        protected Void doInBackground(Void... strings) {
            if (origBitmap != null) {
                EditActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
            try {
                stickers_1 = getAssets().list(getString(R.string.sticker_1));
                stickers_2 = getAssets().list(getString(R.string.sticker_2));
                stickers_3 = getAssets().list(getString(R.string.sticker_3));
                stickers_4 = getAssets().list(getString(R.string.sticker_4));
                stickers_5 = getAssets().list(getString(R.string.sticker_5));
                stickers_6 = getAssets().list(getString(R.string.sticker_6));
                stickers_7 = getAssets().list(getString(R.string.sticker_7));
                stickers_8 = getAssets().list(getString(R.string.sticker_8));
                stickers_9 = getAssets().list(getString(R.string.sticker_9));
                stickers_10 = getAssets().list(getString(R.string.sticker_10));
                stickers_11 = getAssets().list(getString(R.string.sticker_11));
                backgroundArray = getAssets().list(getString(R.string.backgroundimgpath));
                frameArray = getAssets().list(getString(R.string.frameimgpath));
                fxArray = getAssets().list(getString(R.string.fximgpath));
                lookupArray = getAssets().list(getString(R.string.lookupimgpath));
                configFilterArray = getAssets().list(getString(R.string.filterconfigpath));
                fontArray = getAssets().list(getString(R.string.fontfilepath));
                cropRatioArray = getAssets().list(getString(R.string.cropimgpath));
                textureArray = getAssets().list(getString(R.string.textureimgpath));
                lightArray = getAssets().list(getString(R.string.lightimgpath));
                overlayArray = getAssets().list(getString(R.string.overlayimgpath));
                filterArray = getAssets().list(getString(R.string.outilspath));
                filter_background_Array = getAssets().list(getString(R.string.texture_menupath));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            stickerAdapter = new stickerItemsAdapter(context);
            try {
                loadStickersMenu();
            } catch (IOException e) {
                e.printStackTrace();
            }
            frameAdapter = new FrameAdapter(context);
            frameAdapter.setpath(getString(R.string.framethumbimgpath));
            frameAdapter.addList(Arrays.asList(frameArray));
            frameAdapter.setDrawableId(R.color.indigoSelected);
            hl_frame.setAdapter(frameAdapter);
            fxAdapter = new FxAdapter(context);
            fxAdapter.setpath(getString(R.string.fximgpath));
            fxAdapter.addList(Arrays.asList(fxArray));
            hl_fx.setAdapter(fxAdapter);
            fontAdapter = new FontAdapter(context, fontArray);
            hl_font.setAdapter(fontAdapter);
            lightAdapter = new LightAdapter(context);
            lightAdapter.setpath(getString(R.string.lightimgpath));
            lightAdapter.addList(Arrays.asList(lightArray));
            overlayAdapter = new OverlayAdapter(context);
            overlayAdapter.setpath(getString(R.string.overlayimgpath));
            overlayAdapter.addList(Arrays.asList(overlayArray));

            hl_light.setAdapter(lightAdapter);
            hl_overlays.setAdapter(overlayAdapter);

            // Runs one Gaussian blur render of origBitmap with radius 5.5 after the adapters are
            // set.
            GPUImage mgpuImage = new GPUImage(context);
            mgpuImage.setImage(origBitmap);
            mgpuImage.setFilter(new GPUImageGaussianBlurFilter(5.5f));
            mgpuImage.requestRender();
            mgpuImage.getBitmapWithFilterApplied();
        }
    }

}
