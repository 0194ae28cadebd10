/*
 * Drives the crop screen through Flow. Each bottom-menu ratio item must give a crop with the
 * matching width-to-height ratio. In Free mode, dragging a corner must change the width only. Save
 * must store the crop in BaseActivity and open EditActivity, and close must just finish the
 * screen.
 */
package com.calrovio.sweety.candy.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calrovio.sweety.candy.selfie.activity.BaseActivity;
import com.calrovio.sweety.candy.selfie.activity.CropActivityV2;
import com.calrovio.sweety.candy.selfie.activity.EditActivity;
import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /**
     * RATIOS[i] is the expected width/height for menu item i; item 0 is Free and its entry is
     * never compared. For example, item 8 must give 16/9 ≈ 1.778, within 0.03.
     */
    private static final float[] RATIOS = {0, 1, 3 / 2f, 2 / 3f, 5 / 4f, 4 / 5f, 7 / 5f, 5 / 7f, 16 / 9f, 9 / 16f};

    /** Crop: each ratio item fixes the crop's proportions, Free lets a corner drag change them; save hands the crop to the editor. */
    @Test
    public void ratiosFixTheCropAndSaveOpensTheEditor() throws Exception {
        CropActivityV2 crop = Flow.pickPhoto(Flow.launch(), Flow.photo());
        CropImageView cropper = crop.findViewById(R.id.iv_cropview);
        // Walking from the last item down to item 0 leaves the crop in Free mode for the corner
        // drag that follows.
        for (int i = RATIOS.length - 1; i >= 0; i--) {
            Flow.menu(crop, i);
            if (i > 0) {
                Bitmap out = cropper.getCroppedImage();
                assertEquals("item " + i, RATIOS[i], out.getWidth() / (float) out.getHeight(), 0.03f);
            }
        }
        Bitmap before = cropper.getCroppedImage();
        // Child 1 of CropImageView is taken as the overlay that receives the crop window's
        // touches.
        View overlay = cropper.getChildAt(1);
        // The Edge values hold the crop window's current position, so (x, y) is its bottom-right
        // corner.
        float x = Edge.RIGHT.getCoordinate(), y = Edge.BOTTOM.getCoordinate();
        touch(overlay, MotionEvent.ACTION_DOWN, x, y);
        touch(overlay, MotionEvent.ACTION_MOVE, x - 40, y);
        touch(overlay, MotionEvent.ACTION_UP, x - 40, y);
        Bitmap after = cropper.getCroppedImage();
        // The 40-pixel drag is in view coordinates, so the test only requires a shrink of more
        // than 20 bitmap pixels.
        assertTrue(after.getWidth() < before.getWidth() - 20);
        // A height within 2 pixels shows that Free mode did not rescale the other side to keep a
        // ratio.
        assertEquals(before.getHeight(), after.getHeight(), 2);

        crop.findViewById(R.id.saveBtn).performClick();
        assertTrue(after.sameAs(BaseActivity.getFinalCropedImage()));
        assertEquals(EditActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }

    /** Crop: close finishes the screen without opening the editor. */
    @Test
    public void closeFinishes() throws Exception {
        CropActivityV2 crop = Flow.pickPhoto(Flow.launch(), Flow.photo());
        crop.findViewById(R.id.closeBtn).performClick();
        assertTrue(crop.isFinishing());
    }


    /**
     * Down time and event time are the same moment and the meta state is 0, which is enough for
     * the crop overlay's touch handling.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
