/*
 * Shows the app's rating dialog from the customlibs rateme package, either when RateMeDialogTimer
 * says it is due and the app has not been rated (RateUs) or at once (showRateMe). Both routes
 * build the same dialog in showCustomRateMeDialog, whose rating listener sets
 * SaveActivity.rate_type to -1 and calls setOptOut with false for a fixed set of actions. The
 * context passed in must be an Activity because the dialog is shown through its fragment manager.
 */
package com.calrovio.sweety.candy.selfie.app;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.calrovio.sweety.candy.selfie.R;
import com.calrovio.sweety.candy.selfie.activity.SaveActivity;
import com.calrovio.sweety.candy.selfie.customlibs.rateme.DefaultOnRatingListener;
import com.calrovio.sweety.candy.selfie.customlibs.rateme.OnRatingListener;
import com.calrovio.sweety.candy.selfie.customlibs.rateme.RateMeDialog;
import com.calrovio.sweety.candy.selfie.customlibs.rateme.RateMeDialogTimer;

import java.util.Arrays;
import java.util.List;

public class CalledClass
{
    public static void RateUs(Context mContext)
    {
        // The values 3 and 6 are passed to the timer's own schedule; the dialog appears only when
        // the timer allows it and wasRated is still false.
        if (RateMeDialogTimer.shouldShowRateDialog(mContext, 3, 6)) {
            if (!RateMeDialogTimer.wasRated(mContext)) {
                showCustomRateMeDialog(mContext);
            }
        }
    }

    public static void showRateMe(Context mContext)
    {
        showCustomRateMeDialog(mContext);
    }

    private static void showCustomRateMeDialog(final Context mContext) {
        RateMeDialog.Builder rateBuilder = new RateMeDialog.Builder(mContext.getPackageName(), mContext.getString(R.string.app_name))
                .setHeaderBackgroundColor(mContext.getResources().getColor(R.color.colorDark))
                .setBodyBackgroundColor(mContext.getResources().getColor(R.color.white))
                .setBodyTextColor(mContext.getResources().getColor(R.color.colorAccent))
                .enableFeedbackByEmail("feedback@app.example")
                .showAppIcon(R.mipmap.ic_launcher)
                .setShowShareButton(true)
                .setShowOKButtonByDefault(true)
                .setOnRatingListener(new DefaultOnRatingListener() {
                    @Override
                    public void onRating(OnRatingListener.RatingAction action, float rating) {
                        Log.d("Rate", action.name());
                        // Matching is by enum constant name, so a renamed constant would silently
                        // stop matching. Any action not in this list leaves rate_type and the
                        // opt-out flag unchanged.
                        List<String> actions_list = Arrays.asList("LOW_RATING_REFUSED_TO_GIVE_FEEDBACK", "SHARED_APP", "DISMISSED_WITH_BACK_OR_CLICK", "DISMISSED_WITH_CROSS", "SHARED_APP");
                        if (actions_list.contains(action.name()))
                        {
                            SaveActivity.rate_type = -1;
                            RateMeDialogTimer.setOptOut(mContext.getApplicationContext(), false);
                        }
                    }

                    // describeContents and writeToParcel are the Parcelable methods; this listener
                    // writes nothing to a parcel, so it carries no state there.
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int flags) {
                    }
                })
                .setRateButtonPressedBackgroundColor(mContext.getResources().getColor(R.color.colorAccent))
                .setShowShareButton(true);
        RateMeDialog dialog = rateBuilder.build();
        // The cast throws ClassCastException when mContext is not an Activity, so callers must
        // pass one; "custom-dialog" is the tag the fragment is added under.
        dialog.show(((Activity) mContext).getFragmentManager(), "custom-dialog");

    }
}
