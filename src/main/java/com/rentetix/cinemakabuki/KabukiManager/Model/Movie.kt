/*
 * Holds one movie entry for Moshi decoding, where each @Json annotation ties a snake_case key in
 * the payload to a property whose Kotlin name may differ, as when movie_start is read into
 * timeMovieStart.
 */
package com.rentetix.cinemakabuki.KabukiManager.Model

import com.squareup.moshi.Json

/**
 * Declares eighteen non-null vals with no defaults; image_version alone keeps the JSON key's
 * spelling as its Kotlin name.
 */
data class Movie(
    @Json(name = "title_id")
    val titleId: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "movie_url")
    val movieUrl: String,
    @Json(name = "lang_name")
    val langName: String,
    @Json(name = "lang_locale")
    val langLocale: String,
    @Json(name = "lang_id")
    val langId: Int,
    @Json(name = "search_word")
    val searchWord: String,
    @Json(name = "movie_start")
    val timeMovieStart: Long,
    @Json(name = "status_info")
    val statusInfo: Int,
    @Json(name = "image_filename")
    val imageFilename: String,
    @Json(name = "image_version")
    val image_version: Int,
    @Json(name = "billing")
    val billing: Boolean,
    @Json(name = "free_version")
    val freeVersion: Boolean,
    @Json(name = "orderby")
    val orderby: Int,
    @Json(name = "expiration_days")
    val expirationDays: Int,
    @Json(name = "package_key")
    val packageKey: String,
    @Json(name = "voiceguide_version")
    val versionVoiceGuide: Int,
    @Json(name = "voiceguide_pre_version")
    val versionVoiceGuidePre: Int
)
