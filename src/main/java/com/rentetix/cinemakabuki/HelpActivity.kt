/*
 * Loads a page bundled in the app's assets into the layout's web view and closes the screen when
 * its back button is tapped.
 */
package com.rentetix.cinemakabuki

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.rentetix.cinemakabuki.databinding.ActivityHelpBinding
import com.rentetix.utilities.translucentWhenTouchDown

/**
 * Shows the usage page that ships in the app's assets.
 */
class HelpActivity : AppCompatActivity() {

    private lateinit var binding : ActivityHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A plain WebViewClient makes the web view load page links itself rather than handing them
        // to another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl(HELP_URL)

        binding.helpBackButton.translucentWhenTouchDown()
        binding.helpBackButton.setOnClickListener { finish() }
    }

    companion object {
        const val HELP_URL = "file:///android_asset/help.html"
    }
}
