package com.calrovio.sweety.candy.selfie;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.calrovio.sweety.candy.selfie.activity.CropActivityV2;
import com.calrovio.sweety.candy.selfie.activity.MainActivity;
import com.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Start: the launcher shows; picking a photo opens the crop screen with that photo. */
    @Test
    public void pickedPhotoShowsInTheCropper() throws Exception {
        Activity main = Flow.launch();
        assertTrue(main instanceof MainActivity);
        screenshot(main);

        CropActivityV2 crop = Flow.pickPhoto(main, Flow.photo());
        CropImageView cropper = crop.findViewById(R.id.iv_cropview);
        assertNotNull(cropper.getCroppedImage());
        assertTrue(crop.findViewById(R.id.rl_cropper_layout).getVisibility() == View.VISIBLE);
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Main screen: " + png);
    }
}
