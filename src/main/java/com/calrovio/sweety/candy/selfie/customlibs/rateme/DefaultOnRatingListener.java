/*
 * Abstract base for rating listeners; it adds nothing to OnRatingListener.
 */
package com.calrovio.sweety.candy.selfie.customlibs.rateme;

public abstract class DefaultOnRatingListener implements OnRatingListener {
}
