/*
 * Robolectric tests of the rate prompt on the share screen, SaveActivity. Each test builds a fresh
 * SaveActivity and opens the prompt in one of three ways: the rate button, a back press, or
 * CalledClass.RateUs. It then finds the RateMeDialog fragment by its tag and drives it by tapping
 * views found by their text. SaveActivity.rate_type is static, so it is shared across tests. The
 * RateUs test also edits the "rateme_timer" preferences so that the prompt's age rule can be met
 * without waiting.
 */
package com.calrovio.sweety.candy.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RatingBar;

import com.calrovio.sweety.candy.selfie.activity.MainActivity;
import com.calrovio.sweety.candy.selfie.activity.SaveActivity;
import com.calrovio.sweety.candy.selfie.app.CalledClass;
import com.calrovio.sweety.candy.selfie.customlibs.rateme.RateMeDialog;
import com.calrovio.sweety.candy.selfie.customlibs.rateme.RateMeDialogTimer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    @After
    public void reset() {
        // rate_type is static and outlives each activity. The tests leave it at -1, which changes
        // what back does, so it is set back to 1 before the next test runs.
        SaveActivity.rate_type = 1;
    }

    /** Share screen: the rate button shows the rate dialog. */
    @Test
    public void rateButtonShowsDialog() throws Exception {
        SaveActivity save = save();
        save.findViewById(R.id.activity_save_rate_app_imageV).performClick();
        Flow.idle();
        assertTrue(dialog(save).getDialog().isShowing());
    }

    /** Refused, closed or cancelled rating: rate_type -1, then back opens MainActivity. */
    @Test
    public void refusedOrDismissedRatingLetsBackOpenMain() throws Exception {
        // Each row is one way of leaving the dialog: OK and then No, the Close view, or the
        // dialog's own back. Each pass builds a new activity.
        for (String[] taps : new String[][]{{"OK", "No"}, {"Close"}, {"back"}}) {
            SaveActivity save = save();
            save.onBackPressed();
            Flow.idle();
            RateMeDialog dialog = dialog(save);
            ((RatingBar) find(dialog, "Rating")).setRating(2);
            for (String tap : taps) {
                if (tap.equals("back")) {
                    dialog.getDialog().onBackPressed();
                } else {
                    find(dialog, tap).performClick();
                }
            }
            Flow.idle();
            assertEquals(-1, SaveActivity.rate_type);
            assertNull(dialog(save));
            assertNull(shadowOf(save).getNextStartedActivity());
            // With rate_type now -1, a second back press leaves for MainActivity instead of
            // prompting again.
            save.onBackPressed();
            assertEquals(MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** High rating: the store page intent is sent and the app counts as rated. */
    @Test
    public void highRatingOpensStore() throws Exception {
        SaveActivity save = save();
        save.onBackPressed();
        Flow.idle();
        rate(dialog(save), 5);
        // Tapping OK at 5 stars is what starts this intent; no other activity is started after the
        // back press.
        Intent store = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + save.getPackageName(), store.getDataString());
        assertTrue(RateMeDialogTimer.wasRated(save));
        assertNull(dialog(save));
    }

    /** RateUs: shown only after 3 days and 6 launches, never after a rating. */
    @Test
    public void rateUsWaitsForAgeAndLaunchesAndStopsAfterRating() throws Exception {
        SaveActivity save = save();
        // The activity is new, so the age rule is not met, and six calls in a row still show
        // nothing.
        for (int i = 0; i < 6; i++) {
            assertNull(rateUs(save));
        }
        SharedPreferences timer = save.getSharedPreferences("rateme_timer", 0);
        timer.edit().clear().commit();
        assertNull(rateUs(save));
        timer.edit().putLong("install_time", timer.getLong("install_time", 0) - Duration.ofDays(3).toMillis()).commit();
        for (int i = 0; i < 4; i++) {
            assertNull(rateUs(save));
        }
        rate(rateUs(save), 5);
        assertNull(rateUs(save));
    }

    /**
     * The activity is created and started but not resumed, because resuming finishes it (see
     * SaveActivityTest.resumeFinishes).
     */
    private static SaveActivity save() throws Exception {
        Intent intent = new Intent(Flow.app(), SaveActivity.class).putExtra("picture_path", Flow.photo().getPath());
        return Robolectric.buildActivity(SaveActivity.class, intent).create().start().get();
    }

    private static RateMeDialog dialog(SaveActivity save) {
        // This is null when no dialog is shown, which the assertNull checks rely on.
        return (RateMeDialog) save.getFragmentManager().findFragmentByTag("custom-dialog");
    }

    private static RateMeDialog rateUs(SaveActivity save) {
        CalledClass.RateUs(save);
        Flow.idle();
        return dialog(save);
    }

    private static void rate(RateMeDialog dialog, int stars) {
        ((RatingBar) find(dialog, "Rating")).setRating(stars);
        find(dialog, "OK").performClick();
        Flow.idle();
    }

    /**
     * Matches on the visible text or the content description. Requiring exactly one match makes a
     * missing or ambiguous label fail here rather than tap the wrong view.
     */
    private static View find(RateMeDialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        dialog.getDialog().getWindow().getDecorView().findViewsWithText(views, text,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, views.size());
        return views.get(0);
    }
}
