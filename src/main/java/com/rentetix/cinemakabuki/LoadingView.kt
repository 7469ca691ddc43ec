/*
 * show() and hide() always change the inflated indicator and the view's visibility together, so
 * the spinner is never left running while the overlay is hidden. GONE in hide() also frees the
 * overlay's space in the layout.
 */
package com.rentetix.cinemakabuki

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetix.cinemakabuki.databinding.ViewLoadingBinding

/**
 * Overlay with a spinner shown while data is loading. It consumes every touch while visible.
 */
class LoadingView : ConstraintLayout {
    private val binding = ViewLoadingBinding.inflate(LayoutInflater.from(this.context), this, true)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        this.setOnTouchListener { _, _ ->
            true
        }
    }

    fun show() {
        this.binding.indicator.show()
        this.visibility = View.VISIBLE
    }

    fun hide() {
        this.binding.indicator.hide()
        this.visibility = View.GONE
    }

    /**
     * Works with the touch listener set in init: the base click handling still runs, and the click
     * is then reported as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
