/*
 * Builds the item lists for two bottom menus: the editing tools and the crop aspect ratios. Each
 * item pairs a label, a drawable and an integer ID from the constants below. The stored Context is
 * used only to read the tool labels from string resources.
 */
package com.calrovio.sweety.candy.selfie.model;

import android.content.Context;

import com.calrovio.sweety.candy.selfie.R;

import java.util.Arrays;
import java.util.List;

public class MenuLoad {

    private Context mContext;

    /**
     * IDs for editing tools. The values start at 1 and run in the same order as the tool list.
     */
    public static final int ID_INSTAGRAM = 1;
    public static final int ID_EFFECTS = 2;
    public static final int ID_STICKERS = 3;
    public static final int ID_SMOOTH = 4;
    public static final int ID_BLUR = 5;
    public static final int ID_FILTER = 6;
    public static final int ID_TEXT = 7;
    public static final int ID_FRAME = 8;
    public static final int ID_GALAXY =9;

    /**
     * Crop-ratio IDs also start at 1, so they share values with the tool IDs (ID_RATIO_FREE ==
     * ID_INSTAGRAM == 1). An ID only has meaning together with the list it came from.
     */
    public static final int ID_RATIO_FREE = 1;
    public static final int ID_RATIO_1_1 = 2;
    public static final int ID_RATIO_2_1 = 3;
    public static final int ID_RATIO_3_2 = 4;
    public static final int ID_RATIO_2_3 = 5;
    public static final int ID_RATIO_4_3 = 6;
    public static final int ID_RATIO_5_4 = 7;
    public static final int ID_RATIO_4_5 = 8;
    public static final int ID_RATIO_7_5 = 9;
    public static final int ID_RATIO_5_7 = 10;
    public static final int ID_RATIO_16_9 = 11;
    public static final int ID_RATIO_9_16 = 12;

    /**
     * The Context is kept for resource lookups. A null Context only fails later, in
     * getBottomMenuList.
     */
    public MenuLoad(Context c) {
        mContext = c;
    }

    /**
     * Returns seven tools, from instagram to text, in display order. Labels are read from
     * resources on each call, so they follow the current locale. Arrays.asList gives a fixed-size
     * list, so add or remove throws UnsupportedOperationException.
     */
    public List<BottomMenuModel> getBottomMenuList() {
        return Arrays.asList(
                new BottomMenuModel(mContext.getResources().getString(R.string.instagram),R.drawable.ic_ios_instagram,ID_INSTAGRAM),
                new BottomMenuModel(mContext.getResources().getString(R.string.effect),R.drawable.ic_ios_effect,ID_EFFECTS),
                new BottomMenuModel(mContext.getResources().getString(R.string.stickers),R.drawable.ic_ios_stickers,ID_STICKERS),
                new BottomMenuModel(mContext.getResources().getString(R.string.smooth),R.drawable.ic_ios_smooth,ID_SMOOTH),
                new BottomMenuModel(mContext.getResources().getString(R.string.blur),R.drawable.ic_ios_blur,ID_BLUR),
                new BottomMenuModel(mContext.getResources().getString(R.string.filter),R.drawable.ic_ios_filter,ID_FILTER),
                new BottomMenuModel(mContext.getResources().getString(R.string.text),R.drawable.ic_ios_text,ID_TEXT)
        );
    }

    /**
     * Ratio labels are literal strings, not resources. This method never touches mContext.
     */
    public List<BottomMenuModel> getBottomMenuCropList() {
        return Arrays.asList(
                new BottomMenuModel("Free",R.drawable.ic_crop_free,ID_RATIO_FREE),
                new BottomMenuModel("1:1",R.drawable.ic_crop_1_1,ID_RATIO_1_1),
                new BottomMenuModel("3:2",R.drawable.ic_crop_3_2,ID_RATIO_3_2),
                new BottomMenuModel("2:3",R.drawable.ic_crop_2_3,ID_RATIO_2_3),
                new BottomMenuModel("5:4",R.drawable.ic_crop_5_4,ID_RATIO_5_4),
                new BottomMenuModel("4:5",R.drawable.ic_crop_4_5,ID_RATIO_4_5),
                new BottomMenuModel("7:5",R.drawable.ic_crop_7_5,ID_RATIO_7_5),
                new BottomMenuModel("5:7",R.drawable.ic_crop_5_7,ID_RATIO_5_7),
                new BottomMenuModel("16:9",R.drawable.ic_crop_16_9,ID_RATIO_16_9),
                new BottomMenuModel("9:16",R.drawable.ic_crop_9_16,ID_RATIO_9_16)
        );
    }
}
