/*
 * Main-thread callbacks reporting restored title ids or an error status.
 */
package com.rentetix.cinemakabuki.KabukiManager

import androidx.annotation.MainThread

interface RestoreCallback {

	@MainThread
	fun Success(titleIds:List<Int>?)

	@MainThread
	fun Error(status:Int, errMsg:String)
}
