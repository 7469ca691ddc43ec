/*
 * Binds a row holding only a restore button; each bind rounds it at radius 25, adds touch-down
 * translucency and routes taps to the model's touchRestore.
 */
package com.rentetix.cinemakabuki

import com.rentetix.cinemakabuki.databinding.LayoutRestoreBinding
import com.rentetix.utilities.CornerRadiusProvider
import com.rentetix.utilities.translucentWhenTouchDown

class RestoreViewHolder(private val binding: LayoutRestoreBinding) : BaseViewHolder(binding) {
    override fun bind(model: MovieCellModel) {
        binding.restoreButton.outlineProvider = CornerRadiusProvider(TopApplication.context(), 25f)
        binding.restoreButton.translucentWhenTouchDown()
        binding.restoreButton.setOnClickListener{
            model.touchRestore()
        }
    }
}
