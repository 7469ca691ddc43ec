package com.rentetix.cinemakabuki

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start under Robolectric (not one of the tests): launches it as a phone would, with
 * storage at the stubs.storage folder, and prints the film list row by row.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        AppDriver.networkOn()
        val main = AppDriver.launch().get()
        AppDriver.settle { AppDriver.loaded(main) }
        // Thumbnails arrive one by one after the list.
        AppDriver.settle { AppDriver.rows(main).none { it.endsWith("no thumbnail") } }
        println("Film list:")
        AppDriver.rows(main).forEach { println("  $it") }
    }
}
