/*
 * Robolectric tests of the share screen, SaveActivity, opened with a picture_path extra.
 * actionsWork builds the activity with create() only, so the resume step that finishes it never
 * runs. It then checks the shown bitmap and drives each button in turn: share, Instagram, save,
 * home and back. resumeFinishes builds the same activity through setup(), which includes onResume,
 * and expects it to be finishing.
 */
package com.calrovio.sweety.candy.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.calrovio.sweety.candy.selfie.activity.MainActivity;
import com.calrovio.sweety.candy.selfie.activity.SaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    /** Share screen: the picture shows; share, Instagram, home, save (its ad fails once) and back do their actions (before onResume). */
    @Test
    public void actionsWork() throws Exception {
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, pictureIntent()).create().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) save.findViewById(R.id.picture)).getDrawable()).getBitmap();
        // The two expected values differ between columns 0 and 6, so a blank or single-colour
        // bitmap fails here.
        assertEquals(0xFFE6B496, shown.getPixel(0, 0));
        assertEquals(0xFFC89678, shown.getPixel(6, 0));

        save.findViewById(R.id.activity_save_share_content_imageV).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, as Intent.createChooser builds
        // it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        save.findViewById(R.id.instagram_btn).performClick();
        // The Robolectric package manager has no Instagram installed, so the not-installed toast
        // is the expected path.
        assertEquals("You Must Install Instagram App", ShadowToast.getTextOfLatestToast());
        Flow.idle();
        save.findViewById(R.id.activity_save_save_content_imageV).performClick();
        assertEquals(save.getString(R.string.picture_saved), ShadowToast.getTextOfLatestToast());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Saving asks for an ad, and the stub fails that load by posting to the main looper. If
        // the failure handler asked again at once, tasks would keep arriving and the looper would
        // not be idle after ten steps.
        for (int i = 0; i < 10; i++) {
            main.runOneTask();
        }
        assertTrue("a failed ad load is not asked again at once", main.isIdle());
        save.findViewById(R.id.activity_save_home_img).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        save.findViewById(R.id.activity_save_back_img).performClick();
        assertTrue(save.isFinishing());
    }

    /** Share screen: the package-name check finishes it on resume. */
    @Test
    public void resumeFinishes() throws Exception {
        // setup() runs create, start and resume, so the resume-time check runs.
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, pictureIntent()).setup().get();
        assertTrue(save.isFinishing());
    }

    private static Intent pictureIntent() throws Exception {
        return new Intent(Flow.app(), SaveActivity.class).putExtra("picture_path", Flow.photo().getAbsolutePath());
    }
}
