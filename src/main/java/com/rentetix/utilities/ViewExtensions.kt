package com.rentetix.utilities

import android.graphics.Color
import android.view.MotionEvent
import android.view.View

/**
 * Extension to change background color when pushed.
 *
 * @param color The color to change to when pushed.
 */
fun View.setBackgroundColorWhenTouchDown(color: Int) {
    // This replaces any existing touch listener, so it and translucentWhenTouchDown cannot both
    // act on one view.
    this.setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                v.setBackgroundColor(color)
                // Returning false leaves the event unconsumed, so click handling still runs.
                false
            }
            else -> {
                // Up and cancel reset the background to transparent, not to the earlier
                // background.
                v.setBackgroundColor(Color.TRANSPARENT)
                false
            }
        }
    }
}

/**
 * Extension to set translucent when pushed
 */
fun View.translucentWhenTouchDown() {
    this.setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                v.alpha = 0.5f
                false
            }
            else -> {
                v.alpha = 1f
                false
            }
        }
    }
}

/**
 * Extension to dim and disable the view, or restore it.
 *
 * @param isDim Indicates if to dim or not.
 */
fun View.dim(isDim: Boolean) {
    if (isDim) {
        alpha = 0.5f
        isEnabled = false
    } else {
        alpha = 1.0f
        isEnabled = true
    }
}
