/*
 * Fills one movie row from a MovieCellModel and wires its two buttons to the model's callbacks.
 * The row first shows a thumbnail once no image download is pending. If the package is not
 * prepared it shows a prepare button. Otherwise km_downloadStatus picks the layout: purchase
 * states show a buy or free button with a price, playable states show a play button with the time
 * left, and an expired ticket hides the button. Views are recycled, so each branch sets the
 * visibility of the button, price and expiry labels itself.
 */
package com.rentetix.cinemakabuki

import android.view.View

import androidx.core.content.ContextCompat

import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter
import com.rentetix.cinemakabuki.databinding.LayoutMovieBinding
import com.rentetix.utilities.dim
import com.rentetix.utilities.translucentWhenTouchDown

import kotlin.math.floor

class MovieListViewHolder (private val binding: LayoutMovieBinding) : BaseViewHolder(binding) {
    override fun bind(model: MovieCellModel) {
        binding.movieListTitleLabel.text = model.name

        // INVISIBLE rather than GONE keeps the thumbnail's space, so the row layout does not shift
        // while the image is pending.
        if (model.km_needDownloadImage) {
            binding.movieListThumbnail.visibility = View.INVISIBLE
        } else {
            binding.movieListThumbnail.setImageBitmap(model.image)
            binding.movieListThumbnail.visibility = View.VISIBLE
        }

        if (model.km_isPrepareZip) {
            when (model.km_downloadStatus) {
                KabukiParameter.MovieDownloadStatus.notPurchase,
                KabukiParameter.MovieDownloadStatus.errorPurchase,
                KabukiParameter.MovieDownloadStatus.expiredPurchase -> {
                    // A price and buy button appear only when billing is on and neither free flag
                    // is set, otherwise the row shows a free button with no price.
                    if (model.billing && !model.freeVersion && !model.km_freeVersion) {
                        // If the price fetch failed, an error text takes priority over any stored
                        // price and the guide button is dimmed.
                        if (model.priceGetFailed) {
                            binding.priceLabel.text = TopApplication.context().resources.getString(R.string.price_get_error)
                            binding.priceLabel.setTextColor(ContextCompat.getColor(TopApplication.context(), R.color.colorAccentDark))
                            binding.movieListGuideButton.dim(true)
                        } else {
                            // A null price without a failure means the price has not arrived yet,
                            // so the row shows that text and a dimmed button.
                            model.price?.let {
                                binding.priceLabel.text = TopApplication.context().resources.getString(R.string.price_yen, it)
                                binding.priceLabel.setTextColor(ContextCompat.getColor(TopApplication.context(), R.color.colorAccent))
                                binding.movieListGuideButton.dim(false)
                            } ?: run {
                                binding.priceLabel.text = TopApplication.context().resources.getString(R.string.price_not_yet)
                                binding.priceLabel.setTextColor(ContextCompat.getColor(TopApplication.context(), R.color.colorAccentDark))
                                binding.movieListGuideButton.dim(true)
                            }
                        }
                        binding.priceLabel.visibility = View.VISIBLE
                        binding.movieListGuideButton.setImageResource(R.mipmap.button_buy)
                    } else {
                        binding.priceLabel.visibility = View.GONE
                        binding.movieListGuideButton.setImageResource(R.mipmap.button_free)
                        binding.movieListGuideButton.dim(false)
                    }
                    binding.movieListGuideButton.visibility = View.VISIBLE
                    binding.expirationDateLabel.visibility = View.GONE
                }
                // These statuses are all playable, so they share the play button and may show the
                // time left on the purchase.
                KabukiParameter.MovieDownloadStatus.notDownload,
                KabukiParameter.MovieDownloadStatus.downloaded,
                KabukiParameter.MovieDownloadStatus.needUpdate -> {
                    binding.movieListGuideButton.setImageResource(R.mipmap.button_play)
                    binding.movieListGuideButton.visibility = View.VISIBLE
                    binding.movieListGuideButton.dim(false)
                    binding.priceLabel.visibility = View.GONE
                    model.km_timeValidPurchase?.let {
                        // Remaining time in seconds, shown in hours below one day and in days otherwise
                        val hour = floor(it.toDouble() / 3600.0).toInt()
                        // With 7200 seconds, hour is 2 and the label shows 2 hours. With 90000
                        // seconds, hour is 25, so the label shows 25 / 24 = 1 day, rounded down.
                        if (hour < 24) {
                            binding.expirationDateLabel.text = TopApplication.context().resources.getString(R.string.expiration_hour, hour)
                        } else {
                            val day = hour / 24
                            binding.expirationDateLabel.text = TopApplication.context().resources.getString(R.string.expiration_day, day)
                        }
                        binding.expirationDateLabel.visibility = View.VISIBLE
                    } ?: run {
                        binding.expirationDateLabel.visibility = View.GONE
                    }
                }
                // INVISIBLE keeps the button's space while nothing can be tapped.
                KabukiParameter.MovieDownloadStatus.expiredTicket -> {
                    binding.movieListGuideButton.visibility = View.INVISIBLE
                    binding.priceLabel.visibility = View.GONE
                    binding.expirationDateLabel.visibility = View.GONE
                }
                else -> {
                    // Other statuses only hide the expiry label. The guide button and price label
                    // keep whatever state the recycled view had before.
                    binding.expirationDateLabel.visibility = View.GONE
                }
            }
        } else {
            binding.movieListGuideButton.setImageResource(R.mipmap.button_prepare)
            binding.movieListGuideButton.visibility = View.VISIBLE
            binding.priceLabel.visibility = View.GONE
            binding.expirationDateLabel.visibility = View.GONE
        }

        // Listeners are set again on every bind so a recycled view calls back with the id of the
        // model it now shows.
        binding.movieListLinkButton.translucentWhenTouchDown()
        binding.movieListLinkButton.setOnClickListener {
            model.touchLink(model.id)
        }
        binding.movieListGuideButton.translucentWhenTouchDown()
        binding.movieListGuideButton.setOnClickListener {
            model.touchGuide(model.id)
        }
    }
}
