/*
 * Holds the data shown in one row of the movie list, either a movie entry or, when isRestore is
 * set, a restore row. It also carries the callbacks a row fires when touched. The adapter's
 * diffing relies on isEqual to decide whether a row must be rebound.
 */
package com.rentetix.cinemakabuki

import android.graphics.Bitmap

import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter

/**
 * image and km_needDownloadImage are var, so they can change after the model is built.
 */
data class MovieCellModel (
    val id: Int,
    val name: String,
    val price: String?,
    val priceGetFailed: Boolean,
    var image: Bitmap?,
    val billing: Boolean,
    val freeVersion: Boolean,
    val touchLink: (Int) -> Unit,
    val touchGuide: (Int) -> Unit,

    var km_needDownloadImage: Boolean,
    val km_isPrepareZip: Boolean,
    val km_downloadStatus: KabukiParameter.MovieDownloadStatus,
    val km_freeVersion: Boolean,
    val km_timeValidPurchase: Long?,

    val isRestore: Boolean,
    val touchRestore: () -> Unit
) {
    /**
     * Compares every value field but leaves out the three callbacks. Data class equals would
     * include them, and two lambdas compare by reference, so fresh callbacks would make every row
     * look changed. image goes through Bitmap equals, so a new Bitmap object counts as a change
     * even with the same pixels.
     */
    fun isEqual(obj: MovieCellModel): Boolean {
        if (id != obj.id) {
            return false
        }
        if (name != obj.name) {
            return false
        }
        if (price != obj.price) {
            return false
        }
        if (priceGetFailed != obj.priceGetFailed) {
            return false
        }
        if (image != obj.image) {
            return false
        }
        if (billing != obj.billing) {
            return false
        }
        if (freeVersion != obj.freeVersion) {
            return false
        }
        if (km_needDownloadImage != obj.km_needDownloadImage) {
            return false
        }
        if (km_isPrepareZip != obj.km_isPrepareZip) {
            return false
        }
        if (km_downloadStatus != obj.km_downloadStatus) {
            return false
        }
        if (km_freeVersion != obj.km_freeVersion) {
            return false
        }
        if (km_timeValidPurchase != obj.km_timeValidPurchase) {
            return false
        }
        if (isRestore != obj.isRestore) {
            return false
        }

        return true
    }
}
