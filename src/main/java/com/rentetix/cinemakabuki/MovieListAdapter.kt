/*
 * Feeds MovieCellModel lists to a RecyclerView and picks a movie row or a restore row for each
 * item. Items are matched by id and compared by isEqual, so a new list only rebinds rows whose
 * shown data changed.
 */
package com.rentetix.cinemakabuki

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.rentetix.cinemakabuki.databinding.LayoutMovieBinding
import com.rentetix.cinemakabuki.databinding.LayoutRestoreBinding

/**
 * A row keeps its view when the id stays the same, and it is rebound only when isEqual reports a
 * difference.
 */
val DIFF_UTIL_ITEM_CALLBACK = object : DiffUtil.ItemCallback<MovieCellModel>() {
    override fun areItemsTheSame(oldItem: MovieCellModel, newItem: MovieCellModel): Boolean {
        return oldItem.id == newItem.id
    }
    override fun areContentsTheSame(oldItem: MovieCellModel, newItem: MovieCellModel): Boolean {
        return oldItem.isEqual(newItem)
    }
}

class MovieListAdapter : ListAdapter<MovieCellModel, BaseViewHolder>(DIFF_UTIL_ITEM_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder
        // viewType comes from getItemViewType, where 0 means a movie row and any other value means
        // a restore row.
        if (viewType == 0) {
            val binding = LayoutMovieBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            viewHolder = MovieListViewHolder(binding)
        } else {
            val binding = LayoutRestoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            viewHolder = RestoreViewHolder(binding)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * The view type follows only isRestore, so a restore row has the same id rules in diffing as
     * any movie row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item.isRestore) {
            return 1
        } else {
            return 0
        }
    }
}
