// Stand-in for MultiTouchListener (com.myandroid.views, a touch helper not served anywhere): drag with one finger, pinch to scale.
package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {

    // Raw (screen) coordinates: they don't shift as the view moves, and the parent is neither scaled nor rotated,
    // so a finger's movement on screen is its movement in the parent's coordinates.
    private float lastX;
    private float lastY;
    private float lastSpan;

    public MultiTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getRawX(remaining);
                lastY = event.getRawY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    if (lastSpan > 0) {
                        view.setScaleX(view.getScaleX() * span / lastSpan);
                        view.setScaleY(view.getScaleY() * span / lastSpan);
                    }
                    lastSpan = span;
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getRawX(0) - event.getRawX(1), event.getRawY(0) - event.getRawY(1));
    }
}
