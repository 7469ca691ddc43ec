/*
 * Receives download results keyed by requestId: a saved file path, progress counts, or an error
 * status.
 */
package com.rentetix.cinemakabuki.KabukiManager

interface DownloadCallback {
    fun downloadSuccess(requestId: Int, filepath: String)
    fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long)
    fun downloadError(requestId: Int, status: Int, errMsg: String)
}
