/*
 * Callback for the outcome of a rating prompt: one of seven actions plus the star rating.
 * Extending Parcelable lets a listener travel inside a Bundle or Intent.
 */
package com.calrovio.sweety.candy.selfie.customlibs.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {

    enum RatingAction {
        HIGH_RATING_WENT_TO_GOOGLE_PLAY,
        LOW_RATING,
        LOW_RATING_GAVE_FEEDBACK,
        LOW_RATING_REFUSED_TO_GIVE_FEEDBACK,
        SHARED_APP,
        DISMISSED_WITH_BACK_OR_CLICK,
        DISMISSED_WITH_CROSS
    }

    void onRating(RatingAction action, float rating);
}
