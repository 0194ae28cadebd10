/*
 * Exercises each editor panel in turn, using the bottom-menu positions: 0 ratios, 1 effect, 2
 * stickers, 3 smooth, 4 blur, 5 filter and 6 text. The fixed screen size from @Config makes layout
 * sizes repeatable. Most tests keep the bitmap shown in iv_gestureView before a change and compare
 * it after, using sameAs for exact matches. The helpers send taps, slides and touches, then idle
 * the main looper so posted work and inline AsyncTask results land before the asserts.
 */
package com.calrovio.sweety.candy.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovio.sweety.candy.selfie.activity.EditActivity;
import com.calrovio.sweety.candy.selfie.customlibs.HorizontalListView;
import com.calrovio.sweety.candy.selfie.customview.ClipArt;
import com.calrovio.sweety.candy.selfie.customview.TextArtView;
import com.calrovio.sweety.candy.selfie.utils.Filters.FilterFromJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EditorPanelsTest {

    /** Instagram: square over the blurred photo, original ratio back, rectangle with a movable photo. */
    @Test
    public void instagramRatios() throws Exception {
        EditActivity edit = Flow.openEditor();
        Bitmap photo = EditActivity.getFinalCropedImage();
        // resize_layout is the frame whose size the ratio items change.
        View resize = edit.findViewById(R.id.resize_layout);
        Flow.menu(edit, 0);

        tap(edit, R.id.ll_ratio_insta);
        assertEquals(resize.getWidth(), resize.getHeight());
        Bitmap background = bitmap(edit, R.id.iv_set_background);
        // Same width as the photo but different pixels: the square's background is a processed
        // version of the photo, not the photo itself.
        assertEquals(photo.getWidth(), background.getWidth());
        assertFalse(background.sameAs(photo));

        tap(edit, R.id.ll_ratio_original);
        // The ratio is compared as a float with a 0.02 tolerance to absorb pixel rounding of the
        // layout size.
        assertEquals((float) photo.getWidth() / photo.getHeight(), (float) resize.getWidth() / resize.getHeight(), 0.02f);

        tap(edit, R.id.ll_ratio_rectangle);
        Bitmap frame = bitmap(edit, R.id.iv_gestureView);
        // A transparent centre and an opaque corner mean the rectangle frame covers the edges and
        // lets the movable photo show through the middle.
        assertEquals(0, Color.alpha(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));
        assertEquals(255, Color.alpha(frame.getPixel(2, 2)));
        ImageView move = edit.findViewById(R.id.iv_move_img);
        assertEquals(View.VISIBLE, move.getVisibility());
        float x = move.getTranslationX();
        float y = move.getTranslationY();
        int[] at = new int[2];
        resize.getLocationInWindow(at);
        // These are window coordinates, because the touches below go to the activity's
        // dispatchTouchEvent rather than to a single view.
        float cx = at[0] + resize.getWidth() / 2f;
        float cy = at[1] + resize.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(edit, t, MotionEvent.ACTION_DOWN, cx, cy);
        touch(edit, t + 20, MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(edit, t + 40, MotionEvent.ACTION_UP, cx + 30, cy + 20);
        // A drag of (+30, +20) must move iv_move_img by exactly the same amount, within half a
        // pixel.
        assertEquals(x + 30, move.getTranslationX(), 0.5f);
        assertEquals(y + 20, move.getTranslationY(), 0.5f);
    }

    /** Effect: a light texture changes the photo, the opacity bar changes it again, "none" restores it. */
    @Test
    public void effectLightAndOpacity() throws Exception {
        EditActivity edit = Flow.openEditor();
        // Taken before the panel opens, this is the baseline that the "none" item must restore
        // exactly.
        Bitmap photo = bitmap(edit, R.id.iv_gestureView);
        Flow.menu(edit, 1);
        HorizontalListView lights = edit.findViewById(R.id.hl_light);
        assertTrue(lights.isShown());

        pick(lights, 1);
        Bitmap lit = bitmap(edit, R.id.iv_gestureView);
        assertFalse(lit.sameAs(photo));
        // Only the picked item shows a drawable in iv_back_select, so the selection marker moves
        // and is not added.
        assertNotNull(((ImageView) item(lights, 1).findViewById(R.id.iv_back_select)).getDrawable());
        assertNull(((ImageView) item(lights, 0).findViewById(R.id.iv_back_select)).getDrawable());

        View bar = edit.findViewById(R.id.seekbarOpacity);
        assertTrue(bar.isShown());
        // The slide runs from 10% to 100% of the bar's width, which is a large opacity change.
        slide(bar, 0.1f, 1f);
        assertFalse(bitmap(edit, R.id.iv_gestureView).sameAs(lit));

        pick(lights, 0);
        assertTrue(bitmap(edit, R.id.iv_gestureView).sameAs(photo));
    }

    /** Stickers: 11 categories; a category fills the grid; a tap adds its sticker; the close control removes it. */
    @Test
    public void stickersAddAndClose() throws Exception {
        EditActivity edit = Flow.openEditor();
        Flow.menu(edit, 2);
        RecyclerView categories = edit.findViewById(R.id.stikcersMenuRecycleView);
        assertTrue(categories.isShown());
        assertEquals(11, categories.getAdapter().getItemCount());

        // The holder exists only because the categories list is already laid out; in this test
        // category 1 fills the grid from the asset folder "sticker2".
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Flow.idle();
        GridView grid = edit.findViewById(R.id.hl_stickers);
        assertTrue(grid.isShown());
        assertEquals(edit.getAssets().list("sticker2").length, grid.getAdapter().getCount());

        // Child 0 is passed as the view for position 0 with id 0, just as a tap on the first cell
        // would be.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Flow.idle();
        ViewGroup stickers = edit.findViewById(R.id.rl_add_sticker);
        ClipArt clipArt = (ClipArt) stickers.getChildAt(0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) clipArt.getChildAt(0)).getDrawable()).getBitmap();
        // The sticker shown must decode to the same pixels as the asset "sticker2/s1.png", so the
        // first cell maps to s1.png.
        assertTrue(shown.sameAs(BitmapFactory.decodeStream(edit.getAssets().open("sticker2/s1.png"))));

        clipArt.findViewById(android.R.id.closeButton).performClick();
        // After close, rl_add_sticker holds no child, so close removes the ClipArt view and does
        // not only hide it.
        assertEquals(0, stickers.getChildCount());
    }

    /** Smooth: moving the bar smooths the skin-toned photo (its checker edges soften). */
    @Test
    public void smoothBar() throws Exception {
        EditActivity edit = Flow.openEditor();
        Bitmap photo = bitmap(edit, R.id.iv_gestureView);
        Flow.menu(edit, 3);
        View bar = edit.findViewById(R.id.seekbar_seekbarsmooth);
        assertTrue(bar.isShown());

        slide(bar, 0.1f, 1f);
        Bitmap smooth = bitmap(edit, R.id.iv_gestureView);
        // A smaller edge sum means neighbouring pixels along the sample row differ less after
        // smoothing.
        assertTrue(edge(smooth) < edge(photo));
    }

    /** Blur: with size M, a touch keeps a sharp circle and blurs the rest; reset removes the blur. */
    @Test
    public void blurOval() throws Exception {
        EditActivity edit = Flow.openEditor();
        Bitmap photo = bitmap(edit, R.id.iv_gestureView);
        Flow.menu(edit, 4);
        // Size M must be picked before the touch, since the touch sets where the sharp circle
        // goes.
        tap(edit, R.id.ll_oval_m);
        View view = edit.findViewById(R.id.iv_gestureView);
        long t = SystemClock.uptimeMillis();
        // (10, 10) is in iv_gestureView's own coordinates, close to the photo's top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Flow.idle();
        Bitmap blurred = bitmap(edit, R.id.iv_gestureView);
        int w = photo.getWidth() - 1;
        int h = photo.getHeight() - 1;
        // (5, 5) lies inside the circle around the touch and must stay unchanged; the far corner
        // (w-5, h-5) lies outside and must differ.
        assertEquals(photo.getPixel(5, 5), blurred.getPixel(5, 5));
        assertNotEquals(photo.getPixel(w - 5, h - 5), blurred.getPixel(w - 5, h - 5));

        tap(edit, R.id.ll_oval_reset);
        assertTrue(bitmap(edit, R.id.iv_gestureView).sameAs(photo));
    }

    /** Filter: filter 1 applies its config (contrast 1.5); filter 0 restores the photo. */
    @Test
    public void filterFromConfig() throws Exception {
        EditActivity edit = Flow.openEditor();
        Bitmap photo = bitmap(edit, R.id.iv_gestureView);
        Flow.menu(edit, 5);
        HorizontalListView filters = edit.findViewById(R.id.hl_fx);
        assertTrue(filters.isShown());

        pick(filters, 1);
        // The expected result is built on its own with GPUImage, so filter 1's config must amount
        // to exactly a contrast of 1.5 on this photo.
        GPUImage expected = new GPUImage(edit);
        expected.setImage(photo);
        expected.setFilter(new GPUImageContrastFilter(1.5f));
        assertTrue(bitmap(edit, R.id.iv_gestureView).sameAs(expected.getBitmapWithFilterApplied()));

        pick(filters, 0);
        assertTrue(bitmap(edit, R.id.iv_gestureView).sameAs(photo));
    }

    /** Text: no text selected gives the toast; a font adds a text in it; colour, background, alignment change it. */
    @Test
    public void textTools() throws Exception {
        EditActivity edit = Flow.openEditor();
        Flow.menu(edit, 6);
        // With no text on the photo, the colour tool only shows the R.string.textvalidation toast.
        tap(edit, R.id.ll_textcolor);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.texttoast);
        assertEquals(edit.getString(R.string.textvalidation), toast.getText().toString());

        tap(edit, R.id.ll_addtext);
        HorizontalListView fonts = edit.findViewById(R.id.hl_font);
        assertTrue(fonts.isShown());
        pick(fonts, 1);
        TextView text = ((TextArtView) ((ViewGroup) edit.findViewById(R.id.rl_add_sticker)).getChildAt(0))
                .findViewById(android.R.id.text1);
        // Font item i must match asset file files[i] in AssetManager.list order. Measuring the
        // same string with files[0] must give a different width, or the check would prove nothing.
        String[] files = edit.getAssets().list("fonts");
        float width = text.getPaint().measureText("Some words");
        assertEquals(width(text, files[1]), width, 0.01f);
        assertNotEquals(width(text, files[0]), width, 0.01f);

        tap(edit, R.id.ll_textcolor);
        // choose taps swatch 3 of the latest dialog and returns that swatch's colour, so the text
        // colour must equal the tapped swatch.
        assertEquals(choose(3), text.getCurrentTextColor());
        tap(edit, R.id.ll_textbgcolor);
        assertEquals(choose(5), ((ColorDrawable) text.getBackground()).getColor());
        tap(edit, R.id.ll_textalignment);
        tap(edit, R.id.ll_alignright);
        // Masking keeps only the horizontal gravity bits, so a vertical gravity on the text does
        // not affect the check.
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    /** Text: a double tap on a text opens the dialog where the user types its words. */
    @Test
    public void textWordsEdited() throws Exception {
        EditActivity edit = Flow.openEditor();
        Flow.menu(edit, 6);
        tap(edit, R.id.ll_addtext);
        pick((HorizontalListView) edit.findViewById(R.id.hl_font), 0);
        View art = ((ViewGroup) edit.findViewById(R.id.rl_add_sticker)).getChildAt(0);
        int[] at = new int[2];
        art.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 100 ms apart, each held for 50 ms, fall within Android's double-tap
        // timeout, so the text view sees a double tap.
        for (int i = 0; i < 2; i++) {
            touch(edit, t + 100 * i, MotionEvent.ACTION_DOWN, at[0] + art.getWidth() / 2, at[1] + art.getHeight() / 2);
            touch(edit, t + 100 * i + 50, MotionEvent.ACTION_UP, at[0] + art.getWidth() / 2, at[1] + art.getHeight() / 2);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("Hello");
        // The positive button applies the typed words; Flow.idle lets any posted update run before
        // the check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle();
        assertEquals("Hello", ((TextView) art.findViewById(android.R.id.text1)).getText().toString());
    }

    /** Effect after the text tools: add text / back must not leave the light list hidden. */
    @Test
    public void effectListShownAfterTextTools() throws Exception {
        EditActivity edit = Flow.openEditor();
        Flow.menu(edit, 6);
        // Toggling add-text and back three times must not leave the effect panel's light list
        // hidden when menu item 1 is opened afterwards.
        for (int i = 0; i < 3; i++) {
            tap(edit, R.id.ll_addtext);
            tap(edit, R.id.iv_back);
        }
        Flow.menu(edit, 1);
        assertTrue(edit.findViewById(R.id.hl_light).isShown());
    }

    /** Filter configs: a missing one is an error, not a silent "no filter". */
    @Test(expected = IllegalStateException.class)
    public void missingFilterConfigFails() {
        // A config path with no file must throw IllegalStateException rather than return an empty
        // filter.
        new FilterFromJson(Flow.app(), "config/missing.json").createFiltreFromJson();
    }

    /**
     * Reads the colour from the swatch's ColorDrawable after confirming, so the caller compares
     * against the exact colour that was tapped. This fails if a swatch has any other background.
     */
    private static int choose(int swatch) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = ((ViewGroup) shadowOf(dialog).getView()).getChildAt(swatch);
        view.performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle();
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static float width(TextView text, String font) {
        // Copying the text's Paint keeps its size and other settings, so only the typeface differs
        // between the two measurements.
        Paint paint = new Paint(text.getPaint());
        paint.setTypeface(Typeface.createFromAsset(text.getContext().getAssets(), "fonts/" + font));
        return paint.measureText("Some words");
    }

    /**
     * Sending events to the activity means they go through the whole view tree in window
     * coordinates, as a finger on the screen would.
     */
    private static void touch(EditActivity edit, long time, int action, float x, float y) {
        edit.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /**
     * Sums the red differences between neighbours along row 60, x from 30 to 90. On an unscaled,
     * unsmoothed Flow.photo the red values alternate 230 and 200 in 6-pixel squares. The row
     * crosses 10 square borders (x = 35, 41, … 89), so the sum is 10 × 30 = 300.
     */
    private static int edge(Bitmap b) {
        int sum = 0;
        for (int x = 30; x < 90; x++) {
            sum += Math.abs(Color.red(b.getPixel(x, 60)) - Color.red(b.getPixel(x + 1, 60)));
        }
        return sum;
    }

    /**
     * Child 0 of HorizontalListView is taken as the container of the item views, so child i is
     * item i only while the list is scrolled to its start.
     */
    private static View item(HorizontalListView list, int i) {
        return ((ViewGroup) list.getChildAt(0)).getChildAt(i);
    }

    private static void pick(HorizontalListView list, int i) {
        item(list, i).performClick();
        Flow.idle();
    }

    /**
     * Sends down at `from`, a move to the midpoint, a move to `to` and then up, 20 ms apart. On a
     * 300-pixel bar, from 0.1 to 1 touches x = 30, 165 and 300.
     */
    private static void slide(View bar, float from, float to) {
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, bar.getWidth() * (from + to) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
        Flow.idle();
    }

    /**
     * Throws ClassCastException if the ImageView's drawable is not a BitmapDrawable.
     */
    private static Bitmap bitmap(EditActivity edit, int id) {
        return ((BitmapDrawable) ((ImageView) edit.findViewById(id)).getDrawable()).getBitmap();
    }

    private static void tap(EditActivity edit, int id) {
        edit.findViewById(id).performClick();
        Flow.idle();
        // The extra second of looper time lets delayed posts after the click run, such as a panel
        // showing or a toast appearing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
