/*
 * Top-level payload: major_android maps to major, and movies decodes as a list of Movie.
 */
package com.rentetix.cinemakabuki.KabukiManager.Model

import com.squareup.moshi.Json

data class TopJson(
    @Json(name="googleplay")val googleplay:String,
    @Json(name="major_android")val major:Int,
    @Json(name="billing")val billing:Boolean,
    @Json(name="movies")val movies: List<Movie>
)
