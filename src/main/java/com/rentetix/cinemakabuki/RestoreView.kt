/*
 * A full-screen overlay that asks the user to confirm a restore, then swaps its prompt panel for a
 * progress indicator and label while the caller's restore work runs. show stores the restore and
 * cancel callbacks and resets the prompt. The restore button sets a lock that makes both buttons
 * ignore taps. Only remove, or show, which calls it, clears that lock, so the overlay stays in its
 * progress state until the caller calls one of them. All three constructors repeat the same setup.
 */
package com.rentetix.cinemakabuki

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetix.cinemakabuki.databinding.ViewRestoreBinding
import com.rentetix.utilities.CornerRadiusProvider
import com.rentetix.utilities.translucentWhenTouchDown

class RestoreView : ConstraintLayout {
    private var restoreLambda: (() -> Unit)? = null
    private var canceledLambda: (() -> Unit)? = null
    /**
     * Set by the first restore tap and cleared only in remove; while true, both button handlers
     * return at once.
     */
    private var inProcessOfRestore = false
    private lateinit var binding: ViewRestoreBinding

    constructor(context: Context) : super(context) {
        this.binding =
            ViewRestoreBinding.inflate(LayoutInflater.from(this.context), this, true)

        // Consuming every touch keeps taps from reaching views underneath the overlay.
        this.setOnTouchListener{ _, _ ->
            true
        }
        this.binding.restoreMainView.outlineProvider = CornerRadiusProvider(this.context,10f)
        this.binding.restoreButton.outlineProvider = CornerRadiusProvider(this.context, 20f)
        this.binding.restoreCancelButton.outlineProvider = CornerRadiusProvider(this.context, 20f)

        this.binding.restoreButton.translucentWhenTouchDown()
        this.binding.restoreCancelButton.translucentWhenTouchDown()

        this.binding.restoreButton.setOnClickListener {
            this.touchRestoreButton()
        }
        this.binding.restoreCancelButton.setOnClickListener{
            this.touchCancelButton()
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.binding =
            ViewRestoreBinding.inflate(LayoutInflater.from(this.context), this, true)

        this.setOnTouchListener{ _, _ ->
            true
        }
        this.binding.restoreMainView.outlineProvider = CornerRadiusProvider(this.context,10f)
        this.binding.restoreButton.outlineProvider = CornerRadiusProvider(this.context, 20f)
        this.binding.restoreCancelButton.outlineProvider = CornerRadiusProvider(this.context, 20f)

        this.binding.restoreButton.translucentWhenTouchDown()
        this.binding.restoreCancelButton.translucentWhenTouchDown()

        this.binding.restoreButton.setOnClickListener {
            this.touchRestoreButton()
        }
        this.binding.restoreCancelButton.setOnClickListener{
            this.touchCancelButton()
        }
}

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.binding =
            ViewRestoreBinding.inflate(LayoutInflater.from(this.context), this, true)
        this.setOnTouchListener{ _, _ ->
            true
        }
        this.binding.restoreMainView.outlineProvider = CornerRadiusProvider(this.context,10f)
        this.binding.restoreButton.outlineProvider = CornerRadiusProvider(this.context, 20f)
        this.binding.restoreCancelButton.outlineProvider = CornerRadiusProvider(this.context, 20f)

        this.binding.restoreButton.translucentWhenTouchDown()
        this.binding.restoreCancelButton.translucentWhenTouchDown()

        this.binding.restoreButton.setOnClickListener {
            this.touchRestoreButton()
        }
        this.binding.restoreCancelButton.setOnClickListener{
            this.touchCancelButton()
        }
    }

    fun show(restore: (() -> Unit), canceled: (() -> Unit)){
        // Clears any lock and callbacks left from an earlier show, so a new prompt always starts
        // tappable.
        this.remove()
        this.restoreLambda = restore
        this.canceledLambda = canceled

        // Restores the prompt state in case an earlier restore left the indicator and label
        // showing.
        this.binding.restoreMainView.visibility = View.VISIBLE
        this.binding.indicator.visibility = View.GONE
        this.binding.processingLabel.visibility = View.GONE

        this.visibility = View.VISIBLE
    }

    fun remove(){
        this.visibility = View.GONE
        this.inProcessOfRestore = false
        this.restoreLambda = null
        this.canceledLambda = null
    }

    private fun touchRestoreButton(){
        // Repeated taps are dropped, so restoreLambda runs at most once per show.
        if (this.inProcessOfRestore) {
            return
        }
        this.inProcessOfRestore = true
        this.binding.restoreMainView.visibility = View.GONE
        this.binding.indicator.visibility = View.VISIBLE
        this.binding.processingLabel.visibility = View.VISIBLE
        // The view switches to progress before the callback runs and stays that way after it
        // returns.
        this.restoreLambda?.invoke()
    }

    private fun touchCancelButton(){
        if (this.inProcessOfRestore) {
            return
        }
        // The callback must run before remove, because remove sets canceledLambda to null.
        this.canceledLambda?.invoke()
        this.remove()
    }

    /**
     * Lets the superclass handle the click, then always reports it as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
