/*
 * Callback receiving a clicked view and an integer position.
 */
package com.calrovio.sweety.candy.selfie.Interface;

import android.view.View;

public interface stickersMenuItemClickListener {
    void onItemClick(View v, int Position);
}
