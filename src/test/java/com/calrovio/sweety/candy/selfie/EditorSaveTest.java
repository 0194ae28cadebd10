/*
 * Covers the editor's Done and back handling. Done asks a question, and Yes needs both storage
 * permissions, requested through Dexter. It saves the edited picture, including stickers, to the
 * app's external Pictures folder and starts SaveActivity with the path. No, a denial and a shown
 * rationale each leave the folder empty. Back first closes an open panel and then asks before
 * discarding.
 */
package com.calrovio.sweety.candy.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.calrovio.sweety.candy.selfie.activity.EditActivity;
import com.calrovio.sweety.candy.selfie.activity.SaveActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EditorSaveTest {

    /**
     * Both permissions are granted or denied together in every test.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Clearing Dexter's static "instance" field before each test stops one test's permission
     * request from carrying over into the next.
     */
    @Before
    public void resetDexter() throws Exception {
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Editor Done: Yes with permissions saves the picture with its sticker and opens SaveActivity with its path. */
    @Test
    public void doneSavesTheEditedPicture() throws Exception {
        // Granting before the editor opens lets Yes save at once, with no DexterActivity in
        // between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        EditActivity edit = Flow.openEditor();
        Flow.menu(edit, 2);
        GridView stickers = edit.findViewById(R.id.hl_stickers);
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        Flow.idle();
        answerDone(edit, DialogInterface.BUTTON_POSITIVE);

        Intent started = shadowOf(edit).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), started.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(started.getStringExtra("picture_path"));
        // The centre pixel must be this exact colour from the first sticker, proving the sticker
        // was drawn into the saved file.
        assertEquals(0xFFE91E63, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        int corner = saved.getPixel(1, 1);
        // The corner must be one of Flow.photo's two checker colours, so the photo underneath is
        // saved unchanged there.
        assertTrue(Integer.toHexString(corner), corner == 0xFFE6B496 || corner == 0xFFC89678);
        // Exactly one file means one Done produced one picture, in the folder where
        // AISCommon.saveBitmapToGallery writes.
        assertEquals(1, pictures(edit).length);
    }

    /** Editor Done: "No", denied permissions and a shown rationale save nothing; granted later, Done saves. */
    @Test
    public void noAndDeniedSaveNothing() throws Exception {
        EditActivity edit = Flow.openEditor();
        // Clearing the queue means the null check below sees only activities started by the "No"
        // answer.
        shadowOf(edit).clearNextStartedActivities();
        answerDone(edit, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(null, shadowOf(edit).getNextStartedActivity());

        answerDone(edit, DialogInterface.BUTTON_POSITIVE);
        // Dexter asks through its own DexterActivity, which is started by hand here so that its
        // permission request can be answered.
        DexterActivity dexter = Flow.start(DexterActivity.class, shadowOf(edit).getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        shadowOf(edit).clearNextStartedActivities();
        // The denied results follow the order of requestedPermissions, one for each of the two
        // storage permissions.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Flow.idle();
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
        assertEquals(0, pictures(edit).length);

        for (String permission : STORAGE) {
            // With the rationale flag set for both permissions, the flow ends in a "Permission
            // Denied" toast instead of a save.
            shadowOf(edit.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answerDone(edit, DialogInterface.BUTTON_POSITIVE);
        Flow.start(DexterActivity.class, shadowOf(edit).getNextStartedActivity());
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pictures(edit).length);

        // Once both permissions are granted, Done saves directly and the folder holds the first
        // picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answerDone(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals(SaveActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, pictures(edit).length);
    }

    /** Editor back: back closes an open panel, then asks to discard and finishes; holding the original button shows the original. */
    @Test
    public void backClosesPanelThenDiscards() throws Exception {
        EditActivity edit = Flow.openEditor();
        View original = edit.findViewById(R.id.iv_gestureViewOriginal);
        // Holding iv_originalImage shows iv_gestureViewOriginal, and releasing it hides it again
        // with GONE.
        touch(edit.findViewById(R.id.iv_originalImage), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, original.getVisibility());
        touch(edit.findViewById(R.id.iv_originalImage), MotionEvent.ACTION_UP);
        assertEquals(View.GONE, original.getVisibility());

        Flow.menu(edit, 2);
        View panel = edit.findViewById(R.id.layout_stickers);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first back press only closes the stickers panel and leaves the activity running.
        edit.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(edit.isFinishing());

        // With no panel open, back shows the discard dialog, and its positive button finishes the
        // editor.
        edit.onBackPressed();
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.idle();
        assertTrue(edit.isFinishing());
    }


    private static void answerDone(EditActivity edit, int button) {
        edit.findViewById(R.id.iv_done).performClick();
        lastDialog().getButton(button).performClick();
        Flow.idle();
    }

    /**
     * The editor's dialogs are support-library AlertDialogs, unlike the android.app.AlertDialog
     * that the text tests read.
     */
    private static android.support.v7.app.AlertDialog lastDialog() {
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * listFiles returns null when the folder does not exist yet, which is counted here as zero
     * pictures.
     */
    private static File[] pictures(EditActivity edit) {
        File[] files = edit.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? new File[0] : files;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // (5, 5) is in the view's own coordinates, inside the button's top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }
}
