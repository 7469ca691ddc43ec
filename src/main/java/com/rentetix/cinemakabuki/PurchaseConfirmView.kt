/*
 * Shows an overlay that asks the user to confirm renting a movie and offers schedule, purchase and
 * cancel actions. show() stores the four caller callbacks. For free titles it fills the dialog at
 * once; for paid titles it shows a progress indicator while KabukiManager fetches an offering and
 * a price. Button taps go through private handlers that check inProcessOfPurchasing. remove()
 * hides the view and clears the callbacks and that flag, and show() calls it first so each showing
 * starts from a clean state.
 */
package com.rentetix.cinemakabuki

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetix.cinemakabuki.KabukiManager.DownloadCallback
import com.rentetix.cinemakabuki.KabukiManager.KabukiManager
import com.rentetix.cinemakabuki.KabukiManager.Model.Movie
import com.rentetix.cinemakabuki.databinding.ViewPurchaseConfirmBinding
import com.rentetix.utilities.CornerRadiusProvider
import com.rentetix.utilities.translucentWhenTouchDown

class PurchaseConfirmView : ConstraintLayout {
    /**
     * Inflated and attached to this layout by every constructor before any other setup, so it is
     * ready by the time show() runs.
     */
    internal lateinit var binding: ViewPurchaseConfirmBinding

    private var scheduleLambda: (() -> Unit)? = null
    private var purchaseLambda: (() -> Unit)? = null
    /**
     * Called when the offering download fails or no price is found; it is nulled by remove(), so
     * it fires at most once per show().
     */
    internal var failedLambda: (() -> Unit)? = null
    private var canceledLambda: (() -> Unit)? = null

    /**
     * Set by a purchase tap, after which all three buttons ignore taps. Only remove() clears it,
     * so after purchasing the caller must call remove() or show() again to unlock the buttons.
     */
    private var inProcessOfPurchasing = false

    constructor(context: Context) : super(context) {
        binding = ViewPurchaseConfirmBinding.inflate(LayoutInflater.from(context), this, true)

        // Consume every touch so views behind this overlay do not receive it
        setOnTouchListener { _: View?, _: MotionEvent? -> true }
        binding.confirmView.outlineProvider = CornerRadiusProvider(context, 10f)
        binding.purchaseConfirmScheduleButton.outlineProvider = CornerRadiusProvider(context, 20f)
        binding.purchaseConfirmPurchaseButton.outlineProvider = CornerRadiusProvider(context, 20f)
        binding.purchaseConfirmCancelButton.outlineProvider = CornerRadiusProvider(context, 20f)
        binding.purchaseConfirmScheduleButton.translucentWhenTouchDown()
        binding.purchaseConfirmPurchaseButton.translucentWhenTouchDown()
        binding.purchaseConfirmCancelButton.translucentWhenTouchDown()
        binding.purchaseConfirmScheduleButton.setOnClickListener { touchScheduleButton() }
        binding.purchaseConfirmPurchaseButton.setOnClickListener { touchPurchaseButton() }
        binding.purchaseConfirmCancelButton.setOnClickListener { touchCancelButton() }
    }

    /**
     * Repeats the one-argument constructor's setup, so a change to the wiring has to be made in
     * all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewPurchaseConfirmBinding.inflate(LayoutInflater.from(context), this, true)

        // Consume every touch so views behind this overlay do not receive it
        setOnTouchListener { _: View?, _: MotionEvent? -> true }
        binding.confirmView.outlineProvider = CornerRadiusProvider(context, 10f)
        binding.purchaseConfirmScheduleButton.outlineProvider = CornerRadiusProvider(context, 20f)
        binding.purchaseConfirmPurchaseButton.outlineProvider = CornerRadiusProvider(context, 20f)
        binding.purchaseConfirmCancelButton.outlineProvider = CornerRadiusProvider(context, 20f)
        binding.purchaseConfirmScheduleButton.translucentWhenTouchDown()
        binding.purchaseConfirmPurchaseButton.translucentWhenTouchDown()
        binding.purchaseConfirmCancelButton.translucentWhenTouchDown()
        binding.purchaseConfirmScheduleButton.setOnClickListener { touchScheduleButton() }
        binding.purchaseConfirmPurchaseButton.setOnClickListener { touchPurchaseButton() }
        binding.purchaseConfirmCancelButton.setOnClickListener { touchCancelButton() }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding = ViewPurchaseConfirmBinding.inflate(LayoutInflater.from(context), this, true)

        // Consume every touch so views behind this overlay do not receive it
        setOnTouchListener { _: View?, _: MotionEvent? -> true }
        binding.confirmView.outlineProvider = CornerRadiusProvider(context, 10f)
        binding.purchaseConfirmScheduleButton.outlineProvider = CornerRadiusProvider(context, 20f)
        binding.purchaseConfirmPurchaseButton.outlineProvider = CornerRadiusProvider(context, 20f)
        binding.purchaseConfirmCancelButton.outlineProvider = CornerRadiusProvider(context, 20f)
        binding.purchaseConfirmScheduleButton.translucentWhenTouchDown()
        binding.purchaseConfirmPurchaseButton.translucentWhenTouchDown()
        binding.purchaseConfirmCancelButton.translucentWhenTouchDown()
        binding.purchaseConfirmScheduleButton.setOnClickListener { touchScheduleButton() }
        binding.purchaseConfirmPurchaseButton.setOnClickListener { touchPurchaseButton() }
        binding.purchaseConfirmCancelButton.setOnClickListener { touchCancelButton() }
    }

    /**
     * Calling remove() first drops any callbacks and purchase flag left from an earlier showing
     * before the new callbacks are stored.
     */
    fun show(movie: Movie, schedule: () -> Unit, purchase: () -> Unit, failed: () -> Unit, canceled: () -> Unit) {
        remove()
        scheduleLambda = schedule
        purchaseLambda = purchase
        failedLambda = failed
        canceledLambda = canceled
        // remove() does not reset child views, so a processing label left visible by an earlier
        // purchase tap is hidden here.
        binding.processingLabel.visibility = GONE
        // The paid path is taken only when billing is on, the movie has no free version and the
        // manager's free-version switch is off. For example, billing true with freeVersion true
        // takes the free branch.
        if (movie.billing && !movie.freeVersion && !KabukiManager.getFreeversion()) {
            binding.confirmView.visibility = GONE
            binding.indicator.visibility = VISIBLE
            KabukiManager.getOffering(object : DownloadCallback {
                override fun downloadSuccess(requestId: Int, filepath: String) {
                    // A null price counts as a failure and is handled in the run block, like a
                    // download error.
                    KabukiManager.getPrice(movie.titleId)?.let {price ->
                        binding.confirmView.visibility = VISIBLE
                        binding.indicator.visibility = GONE
                        // The shown day count is expirationDays - 1, so a movie with
                        // expirationDays 3 is announced with 2.
                        binding.purchaseConfirmMessage.text = TopApplication.context().resources.getString(R.string.purchase_message, movie.name, movie.expirationDays - 1)
                        binding.purchaseConfirmScheduleButton.text = TopApplication.context().resources.getString(R.string.purchase_confirm_schedule)
                        binding.purchaseConfirmPurchaseButton.text = TopApplication.context().resources.getString(R.string.purchase_ok, price)
                        binding.purchaseConfirmCancelButton.text = TopApplication.context().resources.getString(R.string.purchase_cancel)
                    }?: run {
                        // failedLambda must be called before remove(), because remove() sets it to
                        // null and the callback would be lost.
                        failedLambda?.invoke()
                        remove()
                    }
                }

                override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {
                }

                // Treated the same as a missing price: report the failure, then hide and reset the
                // overlay.
                override fun downloadError(requestId: Int, status: Int, errMsg: String) {
                    failedLambda?.invoke()
                    remove()
                }
            })

        } else {
            binding.confirmView.visibility = VISIBLE
            binding.indicator.visibility = GONE
            binding.purchaseConfirmMessage.text = TopApplication.context().resources.getString(R.string.purchase_free_message, movie.name, movie.expirationDays - 1)
            binding.purchaseConfirmScheduleButton.text = TopApplication.context().resources.getString(R.string.purchase_confirm_schedule)
            binding.purchaseConfirmPurchaseButton.text = TopApplication.context().resources.getString(R.string.purchase_free_ok)
            binding.purchaseConfirmCancelButton.text = TopApplication.context().resources.getString(R.string.purchase_cancel)
        }
        // Set in both branches, so in the paid branch the user first sees only the indicator until
        // the price arrives.
        visibility = VISIBLE
    }

    fun remove() {
        visibility = GONE
        inProcessOfPurchasing = false
        scheduleLambda = null
        purchaseLambda = null
        failedLambda = null
        canceledLambda = null
    }

    private fun touchScheduleButton() {
        // Scheduling does not call remove(), so the overlay stays up until the caller dismisses
        // it.
        if (inProcessOfPurchasing) return
        scheduleLambda?.invoke()
    }

    private fun touchPurchaseButton() {
        if (inProcessOfPurchasing) return
        // The flag is set before the callback runs, so repeated taps during the purchase are
        // ignored. The view then switches to the indicator with the processing label.
        inProcessOfPurchasing = true
        binding.confirmView.visibility = GONE
        binding.indicator.visibility = VISIBLE
        binding.processingLabel.visibility = VISIBLE
        purchaseLambda?.invoke()
    }

    private fun touchCancelButton() {
        if (inProcessOfPurchasing) return
        // The callback runs before remove(), which would otherwise null it.
        canceledLambda?.invoke()
        remove()
    }

    /**
     * Calls the base click handling and always reports the click as handled, to match the touch
     * listener that consumes every touch.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
