package com.rentetix.cinemakabuki

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter
import com.rentetix.cinemakabuki.databinding.ViewDownloadBinding

/**
 * Overlay showing the progress of a voice guide download. It consumes every touch while visible.
 */
class DownloadView : ConstraintLayout {
    private val binding = ViewDownloadBinding.inflate(LayoutInflater.from(this.context), this, true)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        this.setOnTouchListener { _, _ ->
            true
        }
    }

    /**
     * needUpdate shows the update message, any other status the message of a new download.
     */
    fun show(name: String, status: KabukiParameter.MovieDownloadStatus) {
        this.binding.downloadTitle.text = name
        this.binding.downloadMessage.text = this.resources.getString(
            if (status == KabukiParameter.MovieDownloadStatus.needUpdate) R.string.download_update_message
            else R.string.download_new_message
        )
        this.updatePercent(0.0)
        this.visibility = View.VISIBLE
    }

    /**
     * fraction is done / total. NaN (0 of 0) reads as 0 % and Infinity (n of 0) as 100 %.
     */
    fun updatePercent(fraction: Double) {
        val percent = (fraction * 100).toInt().coerceIn(0, 100)
        this.binding.downloadProgress.text = this.resources.getString(R.string.download_percent, percent)
    }

    fun hide() {
        this.visibility = View.GONE
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
