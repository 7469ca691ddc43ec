/*
 * Maps a title id to per-title string keys and to a folder tree under the app's files directory,
 * movie/<titleId>/<version>/, creating each folder when its path is asked for. Temp paths go under
 * the cache directory instead. Each deeper path method calls the one above it, so parent folders
 * exist before mkdir runs on a child.
 */
package com.rentetix.cinemakabuki.KabukiManager

import com.rentetix.cinemakabuki.TopApplication
import java.io.File

object KabukiParameter {

	/**
	 * The same title always gives the same key, e.g. 5 gives voiceguide_downloaded_5.
	 */
	fun getDownloadedKey(titleId: Int): String {
		return "voiceguide_downloaded_" + titleId
	}

	fun getPurchaseKey(titleId: Int): String {
		return "voiceguide_purchase_downloaded_$titleId"
	}

	fun getUsedTicketKey(titleId: Int): String {
		return("voiceguide_usedticket_downloaded_$titleId") 
	}

	fun getRootDirectory(): String {
		return TopApplication.context().filesDir.toString()
	}

	fun getLocalProjectPath(): String {
		val path = getRootDirectory() + "/movie/"
		val file = File(path)
		if (!file.exists()) {
			file.mkdir()
		}
		return path
	}

	fun getLocalMovieJsonPath(): String {
		return getLocalProjectPath() + "movie_enctrypt.json"
	}

	fun getLocalTempPath(filename: String): String {
		return TopApplication.context().cacheDir.toString() + "/" + filename
	}

	fun clearTemp(file: String) {
		MMLog.d("delete : " + file)
		// The boolean result is dropped, so a missing file is skipped without notice.
		File(file).delete()
	}

	fun getLocalMoviePath(titleId: Int): String {
		val path = getLocalProjectPath() + titleId + "/"
		val file = File(path)
		if (!file.exists()) {
			file.mkdir()
		}
		return path
	}

	fun getLocalVersionPath(titleId: Int, version: Int): String {
		// For title 12 and version 3 this yields <filesDir>/movie/12/3/. mkdir creates only one
		// level, which works because getLocalMoviePath has already made the parents.
		val path = getLocalMoviePath(titleId) + version + "/"
		val file = File(path)
		if (!file.exists()) {
			file.mkdir()
		}
		return path
	}

	fun getImageFile(titleId: Int, versionImage: Int, imageFilename: String): String {
		return getLocalVersionPath(titleId, versionImage) + imageFilename
	}

	fun getVoiceguideZipFile(titleId: Int, version: Int, filename: String): String {
		return getLocalVersionPath(titleId, version) + filename
	}

	fun getVoiceguidePath(titleId: Int, version: Int): String {
		// Unlike the other path methods, the result has no trailing slash, and the voiceguide
		// folder itself is not created here.
		return getLocalVersionPath(titleId, version) + "voiceguide"
	}


	enum class MovieDownloadStatus(val type: Int) {
		notPurchase(1),
		notDownload(2),
		downloaded(3),
		needUpdate(4),
		expiredTicket(5),
		errorPurchase(6),
		expiredPurchase(7)
	}

	enum class PurchasesStatus(val type: String) {
		before("before"),
		purchased("purchased")
	}

	enum class StatusType(val type: Int) {
		PREPARE(1),
		PREOPEN(2),
		OPEN(3)
	}

}
