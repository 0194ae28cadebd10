/*
 * Drives the app the way a user would: start the launcher activity, tap the gallery button, return
 * a generated photo as the pick result, then save the crop to reach the editor. Each step builds
 * the next activity from the intent that the previous one started, and checks that intent's target
 * class. Between steps the paused main looper is idled so posted work and inline AsyncTask results
 * are delivered. openEditor turns on inline tasks before starting anything.
 */
package com.calrovio.sweety.candy.selfie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.calrovio.sweety.candy.selfie.activity.CropActivityV2;
import com.calrovio.sweety.candy.selfie.activity.EditActivity;
import com.calrovio.sweety.candy.selfie.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The app's own flow, driven as a user does: start, pick a photo, crop, edit. */
public final class Flow {

    private Flow() {
    }

    /** AsyncTasks run inline, their results come with the next idle. */
    public static void inlineTasks() {
        // Must run before the activity that starts the tasks, which is why openEditor calls it
        // first.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    public static void idle() {
        // Three 50 ms rounds, 150 ms in all, let messages posted by earlier messages run as well.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A photo with fine skin-toned detail, so that blurs and smoothing show. */
    public static File photo() throws Exception {
        // A 240×180 checker of 6-pixel squares. For example, (0, 0) gives 0 + 0, which is even, so
        // 0xFFE6B496, and (6, 0) gives 1 + 0, which is odd, so 0xFFC89678.
        Bitmap bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, ((x / 6 + y / 6) % 2 == 0) ? 0xFFE6B496 : 0xFFC89678);
            }
        }
        File file = new File(app().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Starts the launcher activity that the manifest names. */
    public static Activity launch() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        idle();
        return activity;
    }

    public static CropActivityV2 pickPhoto(Activity main, File file) {
        main.findViewById(R.id.btn_gallery).performClick();
        // The gallery button must start a pick for a result. Feeding back the file's Uri with
        // RESULT_OK is what makes the main screen start CropActivityV2.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return start(CropActivityV2.class, shadowOf(main).getNextStartedActivity());
    }

    public static EditActivity openEditor() throws Exception {
        inlineTasks();
        CropActivityV2 crop = pickPhoto(launch(), photo());
        crop.findViewById(R.id.saveBtn).performClick();
        return start(EditActivity.class, shadowOf(crop).getNextStartedActivity());
    }

    /** Taps item `position` of the screen's bottom menu, scrolling to it first. */
    public static void menu(Activity activity, int position) {
        RecyclerView menu = activity.findViewById(R.id.BottomMenuRecycleView);
        menu.scrollToPosition(position);
        idle();
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so the
        // scroll and idle above must come first.
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Fails early with the actual class name if the previous step started a different
        // activity.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }
}
