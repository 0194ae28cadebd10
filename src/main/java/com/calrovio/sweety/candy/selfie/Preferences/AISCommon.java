/*
 * Gives an activity three helpers: its screen size in pixels, a snapshot of a view drawn into a
 * new bitmap, and a way to save a bitmap. Saving writes a PNG to the app's external Pictures
 * folder and registers it with the media scanner. It then passes an intent for SaveActivity,
 * carrying the file path, to the given Ads object. The activity given to the constructor is the
 * only state, and all three methods use it. A failed write deletes the file and returns false
 * without starting anything.
 */
package com.calrovio.sweety.candy.selfie.Preferences;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.calrovio.sweety.candy.selfie.activity.SaveActivity;
import com.calrovio.sweety.candy.selfie.app.Ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AISCommon {

    private Activity activity;

    public AISCommon(Activity activity) {
        this.activity = activity;
    }

    public int[] getScreenSizeInPixels() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public Bitmap getBitmapFromView(View view) {
        // The view must already be laid out, because Bitmap.createBitmap throws
        // IllegalArgumentException when the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the picture and opens the share screen with it; false when it could not be written. */
    public boolean saveBitmapToGallery(Bitmap bitmap, Ads ads) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The millisecond timestamp gives each save its own file name within the same folder.
        File file = new File(dir, "SweetyCandy_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Treating a false from compress like an IOException sends both failures through the
            // same catch, so the partly written file is deleted and false is returned.
            if (!written) {
                throw new IOException("Could not write " + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
        // With no callback and no MIME types, the scan is fire-and-forget and the method does not
        // wait for it.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        Intent intent = new Intent(activity, SaveActivity.class);
        // EditorSaveTest reads this "picture_path" extra back and decodes the file it names.
        intent.putExtra("picture_path", file.getAbsolutePath());
        ads.showInterstitial(intent);
        return true;
    }
}
