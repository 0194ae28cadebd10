/*
 * Shows a picked image in a cropping view, lets the user choose a crop aspect ratio from a
 * horizontal bottom menu, and hands the cropped bitmap on to EditActivity. onCreate calls initCrop
 * first, which builds the menu and binds the views and image loader, then wires the buttons, loads
 * the bitmap named by the imageuri extra and sizes the crop area once layout has run. The result
 * passes on through a static setter on BaseActivity and an intent given to Ads.showInterstitial.
 */
package com.calrovio.sweety.candy.selfie.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.edmodo.cropper.CropImageView;
import com.calrovio.sweety.candy.selfie.Interface.bottomMenuItemClickListener;
import com.calrovio.sweety.candy.selfie.R;
import com.calrovio.sweety.candy.selfie.adapter.BottomMenuAdapter;
import com.calrovio.sweety.candy.selfie.app.Ads;
import com.calrovio.sweety.candy.selfie.constants.Constants;
import com.calrovio.sweety.candy.selfie.model.BottomMenuModel;
import com.calrovio.sweety.candy.selfie.model.MenuLoad;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CropActivityV2 extends AppCompatActivity {
    CropImageView iv_cropimage;
    /**
     * Full-size loaded image; the crop view shows a copy scaled to fit main_layout.
     */
    Bitmap origBitmap;
    private Ads ads;
    private ImageLoader imageLoader;
    public DisplayImageOptions options = Constants.options;
    private RecyclerView BottomMenuRecyclerView;
    private BottomMenuAdapter mbottomMenuAdapter;
    /**
     * Backs the adapter; the click listener indexes it by position to read each item's id.
     */
    private List<BottomMenuModel> BottomMenuList = new ArrayList<>();
    LinearLayoutManager horizontalLayoutManager;//menu selections
    ImageView btnClose, btnSave;
    RelativeLayout rl_cropper_layout, rl_cropresize, main_layout;
    private RelativeLayout ratio_16_9;
    private RelativeLayout ratio_9_16;
    private RelativeLayout ratio_free;
    private RelativeLayout ratio_1_1;
    private RelativeLayout ratio_3_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_v2);
        // Must run before imageLoader.init below, since initCrop assigns imageLoader and the
        // buttons the listeners attach to.
        initCrop();

        ads = new Ads(getApplicationContext());

        // Configures the loader singleton with its default configuration before the synchronous
        // loads below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no crop result the screen closes without opening the editor.
                if (iv_cropimage.getCroppedImage() == null) {
                    finish();
                    return;
                }
                // The cropped bitmap goes through a static setter on BaseActivity rather than as
                // an intent extra.
                BaseActivity.setFinalCropedImage(iv_cropimage.getCroppedImage());
                Intent editIntent = new Intent(CropActivityV2.this, EditActivity.class);
                editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent is handed to showInterstitial instead of startActivity, and the crop
                // screen finishes right after the call.
                ads.showInterstitial(editIntent);
                finish();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Intent intent = getIntent();
        String imageUri = intent.getStringExtra("imageuri");

        if (imageUri.startsWith("content://")) {
            origBitmap = imageLoader.loadImageSync(imageUri, options);
        } else {
            origBitmap = imageLoader.loadImageSync("file://" + imageUri, options);
        }

        // setCropLayout does nothing for a null bitmap from a failed load.
        setCropLayout(origBitmap);
    }

    /**
     * Fits the bitmap inside main_layout keeping its aspect ratio, sizes rl_cropresize to match
     * and centres it, then shows the cropper layout on top.
     */
    private void setCropLayout(final Bitmap bitmap) {
        if (bitmap != null) {
            // Posted so the sizes are read after main_layout has been laid out; before layout its
            // width and height are zero.
            main_layout.post(new Runnable() {
                @Override
                public void run() {
                    int h;
                    int w;

                    // If the container is relatively wider than the image, height limits the fit;
                    // otherwise width does. Example: container 1080x1500 (0.72) and image
                    // 4000x3000 (1.33) take the else branch, giving w = 1080 and h =
                    // 1080*3000/4000 = 810.
                    if ((main_layout.getWidth() * 1.0f / main_layout.getHeight()) > (bitmap.getWidth() * 1.0f / bitmap.getHeight())) {
                        h = main_layout.getHeight();
                        // A zero size would divide by zero or ask for an empty bitmap, so the
                        // screen closes instead.
                        if (h == 0 || bitmap.getHeight() == 0 || bitmap.getWidth() == 0) {
                            finish();
                            return;
                        }
                        // Multiplying before dividing keeps precision in integer arithmetic.
                        w = h * bitmap.getWidth() / bitmap.getHeight();
                    } else {
                        w = main_layout.getWidth();
                        if (w == 0 || bitmap.getHeight() == 0 || bitmap.getWidth() == 0) {
                            finish();
                            return;
                        }
                        h = w * bitmap.getHeight() / bitmap.getWidth();
                    }

                    // With filter false the copy is scaled by nearest-neighbour sampling.
                    Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap,w,h,false);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                    // Exact pixel size plus CENTER_IN_PARENT centres the crop area within its
                    // parent.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rl_cropresize.setLayoutParams(layoutParams);
                    iv_cropimage.setImageBitmap(bitmap2);
                    rl_cropper_layout.setVisibility(View.VISIBLE);
                    // Lifts the cropper above its siblings so it draws over them.
                    rl_cropper_layout.bringToFront();
                }
            });
        }
    }

    /**
     * Called from onCreate after setContentView, since loadMenu and each findViewById need the
     * inflated layout.
     */
    public void initCrop() {
        loadMenu();
        imageLoader = ImageLoader.getInstance();
        iv_cropimage = (CropImageView) findViewById(R.id.iv_cropview);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);

        rl_cropper_layout = (RelativeLayout) findViewById(R.id.rl_cropper_layout);
        btnClose = (ImageView) findViewById(R.id.closeBtn);
        btnSave = (ImageView) findViewById(R.id.saveBtn);


        rl_cropresize = (RelativeLayout) findViewById(R.id.rl_cropresize);


    }

    private void loadMenu() {
        //load menu details
        MenuLoad menuLoad = new MenuLoad(this);
        //binding items and listner
        BottomMenuRecyclerView = (RecyclerView) findViewById(R.id.BottomMenuRecycleView);
        // listener is a field initialised when the activity is constructed, so it is already set
        // here.
        mbottomMenuAdapter = new BottomMenuAdapter(getApplicationContext(), BottomMenuList, listener);
        horizontalLayoutManager = new LinearLayoutManager(CropActivityV2.this, LinearLayoutManager.HORIZONTAL, false);

        BottomMenuRecyclerView.setLayoutManager(horizontalLayoutManager);
        BottomMenuRecyclerView.setAdapter(mbottomMenuAdapter);
        // The adapter is attached with the empty list first; items are then added to that same
        // list instance and the adapter is notified.
        BottomMenuList.addAll(menuLoad.getBottomMenuCropList());
        mbottomMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Centres the tapped item in the menu, then applies the ratio for its id. setAspectRatio takes
     * width then height, so ID_RATIO_16_9 gives a crop box 16 wide by 9 tall; ID_RATIO_FREE only
     * unlocks the fixed ratio, and ids not listed leave the crop view unchanged.
     */
    bottomMenuItemClickListener listener = new bottomMenuItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

            int recyclerViewItemPosition = BottomMenuRecyclerView.getChildPosition(v);
            int itemWidth = v.getWidth();
            int middle = BottomMenuRecyclerView.getWidth() / 2;
            // The offset places the item's left edge half an item before the middle, so its centre
            // lands there. Example: list 1080 wide, item 200 wide gives 540 - 100 = 440.
            int scrollWidth = (middle - itemWidth / 2);
            horizontalLayoutManager.scrollToPositionWithOffset(recyclerViewItemPosition, scrollWidth);
            // position indexes BottomMenuList, the list given to the adapter.
            switch (BottomMenuList.get(position).getItemId()) {
                case MenuLoad.ID_RATIO_FREE:
                    iv_cropimage.setFixedAspectRatio(false);
                    break;
                case MenuLoad.ID_RATIO_1_1:
                    iv_cropimage.setFixedAspectRatio(true);
                    iv_cropimage.setAspectRatio(1, 1);
                    break;
                case MenuLoad.ID_RATIO_2_1:
                    iv_cropimage.setFixedAspectRatio(true);
                    iv_cropimage.setAspectRatio(2, 1);
                    break;
                case MenuLoad.ID_RATIO_3_2:
                    iv_cropimage.setFixedAspectRatio(true);
                    iv_cropimage.setAspectRatio(3, 2);
                    break;
                case MenuLoad.ID_RATIO_2_3:
                    iv_cropimage.setFixedAspectRatio(true);
                    iv_cropimage.setAspectRatio(2, 3);
                    break;
                case MenuLoad.ID_RATIO_4_3:
                    iv_cropimage.setFixedAspectRatio(true);
                    iv_cropimage.setAspectRatio(4, 3);
                    break;
                case MenuLoad.ID_RATIO_5_4:
                    iv_cropimage.setFixedAspectRatio(true);
                    iv_cropimage.setAspectRatio(5, 4);
                    break;
                case MenuLoad.ID_RATIO_4_5:
                    iv_cropimage.setFixedAspectRatio(true);
                    iv_cropimage.setAspectRatio(4, 5);
                    break;
                case MenuLoad.ID_RATIO_7_5:
                    iv_cropimage.setFixedAspectRatio(true);
                    iv_cropimage.setAspectRatio(7, 5);
                    break;
                case MenuLoad.ID_RATIO_5_7:
                    iv_cropimage.setFixedAspectRatio(true);
                    iv_cropimage.setAspectRatio(5, 7);
                    break;
                case MenuLoad.ID_RATIO_16_9:
                    iv_cropimage.setFixedAspectRatio(true);
                    iv_cropimage.setAspectRatio(16, 9);
                    break;
                case MenuLoad.ID_RATIO_9_16:
                    iv_cropimage.setFixedAspectRatio(true);
                    iv_cropimage.setAspectRatio(9, 16);
                    break;
            }
        }
    };


    /**
     * Inserts the bitmap into the MediaStore images collection with the title "Title" and parses
     * the returned string as a Uri.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
}
