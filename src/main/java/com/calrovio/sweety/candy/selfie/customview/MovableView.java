/*
 * Base for items over the photo: a FrameLayout for a RelativeLayout parent, holding subclass
 * content under a close control with a white border behind. Its touch handling drags it by
 * translation, tells a tap from a drag by the touch slop and a double tap by the system timeout;
 * subclasses decide what double tap and close do.
 */
package com.calrovio.sweety.candy.selfie.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Something placed on the photo: centred in its RelativeLayout, moved with a finger, a tap calls
 * performClick and shows its controls (a border and a close control in the top right corner),
 * a double tap calls onDoubleTap, the close control calls onClose.
 */
public abstract class MovableView extends FrameLayout {

    private final ImageView close;
    private final Drawable border;
    /**
     * 24 dp in pixels; border inset and content margins are half of it, lining both up with the
     * close control's centre.
     */
    private final int closeSize;
    private final int touchSlop;
    private float downX, downY, startX, startY;
    private boolean moved;
    /**
     * Time of the last single tap, or -1 when none waits for a second.
     */
    private long lastTapTime = -1;

    protected MovableView(Context context, int width, int height) {
        super(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        closeSize = Math.round(24 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        GradientDrawable stroke = new GradientDrawable();
        // A twelfth of the close size, at least 1 px: at density 2, closeSize is 48 and the stroke
        // 4.
        stroke.setStroke(Math.max(1, closeSize / 12), Color.WHITE);
        border = new InsetDrawable(stroke, closeSize / 2);

        close = new ImageView(context);
        close.setId(android.R.id.closeButton);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        addView(close, new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        // A new item shows its controls until disableAll is called.
        showControls();
    }

    /** Adds the view that shows the content, under the close control and inside the border. */
    protected void addContent(View content) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(closeSize / 2, closeSize / 2, closeSize / 2, closeSize / 2);
        // Index 0 puts the content under the close control, since FrameLayout draws later children
        // on top.
        addView(content, 0, params);
    }

    protected abstract void onDoubleTap();

    protected abstract void onClose();

    public void disableAll() {
        close.setVisibility(View.GONE);
        setBackground(null);
    }

    private void showControls() {
        close.setVisibility(View.VISIBLE);
        setBackground(border);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, since the view's own coordinates shift as it moves.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once past the slop, moved stays true for the gesture, so later small moves still
                // follow the finger.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    // Start offset plus finger travel: starting at 10 and moving 30 px right gives
                    // 40.
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    long time = event.getEventTime();
                    // A second tap within the timeout is a double tap; resetting to -1 makes a
                    // third tap start over, and a double tap skips performClick and showControls.
                    if (lastTapTime != -1 && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        lastTapTime = -1;
                        onDoubleTap();
                    } else {
                        lastTapTime = time;
                        performClick();
                        showControls();
                    }
                }
                break;
        }
        // Consuming every event keeps MOVE and UP coming after DOWN.
        return true;
    }
}
