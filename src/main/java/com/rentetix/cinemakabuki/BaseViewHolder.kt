package com.rentetix.cinemakabuki

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Row holder of MovieListAdapter. Each row type binds its own layout from a MovieCellModel.
 */
abstract class BaseViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(model: MovieCellModel)
}
