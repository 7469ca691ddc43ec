package com.rentetix.utilities

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Provider for setting the corner radius in Dip
 *
 * @param context Need a context to have the density for converting dp to px
 * @param radius Need the dp for the corner radius
 */
class CornerRadiusProvider(private val context: Context, private val radius: Float) :
    ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        if (view != null) {
            val dpi = this.context.resources.displayMetrics.density
            // Radius is in dp and is scaled by density, e.g. 8dp at density 2.0 gives 16px.
            // Clipping turns on even when outline is null.
            outline?.setRoundRect(0, 0, view.width, view.height, radius * dpi)
            view.clipToOutline = true
        }
    }
}
