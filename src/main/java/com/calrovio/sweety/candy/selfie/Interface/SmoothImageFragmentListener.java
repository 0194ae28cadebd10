/*
 * Callbacks marking an edit's start and end, plus two float-valued changes.
 */
package com.calrovio.sweety.candy.selfie.Interface;

public interface SmoothImageFragmentListener {
    void OnEditCompleted();
    void onSmoothChanged(float value);
    void onWhiteChanged(float value);
    void onEditStarted();
}
