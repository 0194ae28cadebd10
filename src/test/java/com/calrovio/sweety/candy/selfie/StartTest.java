/*
 * Robolectric tests of the launcher and the menu resources. pickedPhotoShowsInTheCropper launches
 * MainActivity, writes a screenshot of it to target/main-screen.png, and picks a photo through
 * Flow. It then expects the crop screen to show that photo. menuIconsShowAndDiffer draws every
 * icon from MenuLoad's two menu lists into a small bitmap. Each icon must not be blank, and it
 * must differ from every earlier icon in the same list.
 */
package com.calrovio.sweety.candy.selfie;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calrovio.sweety.candy.selfie.activity.CropActivityV2;
import com.calrovio.sweety.candy.selfie.activity.MainActivity;
import com.calrovio.sweety.candy.selfie.model.BottomMenuModel;
import com.calrovio.sweety.candy.selfie.model.MenuLoad;
import com.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Start: the launcher shows; picking a photo opens the crop screen with that photo. */
    @Test
    public void pickedPhotoShowsInTheCropper() throws Exception {
        Activity main = Flow.launch();
        assertTrue(main instanceof MainActivity);
        // The screenshot is a file for people to look at; no assertion reads it.
        screenshot(main);

        CropActivityV2 crop = Flow.pickPhoto(main, Flow.photo());
        CropImageView cropper = crop.findViewById(R.id.iv_cropview);
        // A non-null crop result shows the cropper was given a bitmap.
        assertNotNull(cropper.getCroppedImage());
        assertTrue(crop.findViewById(R.id.rl_cropper_layout).getVisibility() == View.VISIBLE);
    }

    /** Menu icons, tinted as the menus tint them, each show and differ from every other in their menu. */
    @Test
    public void menuIconsShowAndDiffer() {
        MenuLoad menus = new MenuLoad(Flow.app());
        // Each list is checked on its own, so the same icon may appear in both lists.
        for (List<BottomMenuModel> menu : Arrays.asList(menus.getBottomMenuList(), menus.getBottomMenuCropList())) {
            List<Bitmap> icons = new ArrayList<>();
            for (BottomMenuModel item : menu) {
                Drawable icon = Flow.app().getDrawable(item.getImage());
                // SRC_ATOP in black turns every drawn pixel black, so icons are compared by shape
                // alone. Two icons that differ only in colour would count as equal.
                icon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
                // Bounds use the icon's own size, not 32x32. A larger icon is cut to its top-left
                // 32x32 corner, and a drawable with no intrinsic size (-1) gets empty bounds,
                // draws nothing, and fails the blank check.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                icon.draw(new Canvas(bitmap));
                // A fresh transparent bitmap is the blank reference. The item's title is the
                // failure message.
                assertFalse(item.getTitle(), bitmap.sameAs(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
                for (Bitmap other : icons) {
                    assertFalse(item.getTitle(), bitmap.sameAs(other));
                }
                icons.add(bitmap);
            }
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        File png = new File("target/main-screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Main screen: " + png);
    }
}
