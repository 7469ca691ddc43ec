package com.rentetix.cinemakabuki.KabukiManager

object MMLog{

    fun d(message:String, tag: String = "kabukiDebug") {
        // Debug output is disabled in this build
    }

    val showLog: Boolean = true

}
