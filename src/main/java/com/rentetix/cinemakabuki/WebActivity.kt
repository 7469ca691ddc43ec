/*
 * Shows a web page whose address arrives in the movieURL intent extra, with a back button that
 * closes the screen.
 */
package com.rentetix.cinemakabuki

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.rentetix.cinemakabuki.databinding.ActivityWebBinding
import com.rentetix.utilities.translucentWhenTouchDown

class WebActivity : AppCompatActivity() {

    private lateinit var binding : ActivityWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val movieUrl = intent.getStringExtra("movieURL")

        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser.
        binding.webView.webViewClient = WebViewClient()
        val webSettings = binding.webView.settings
        // Wide viewport plus overview mode fits the page width to the screen, and zoom controls
        // let the user enlarge it.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.builtInZoomControls = true

        // With no extra, nothing is loaded and the view stays empty.
        if (movieUrl != null) {
            binding.webView.loadUrl(movieUrl)
        }
        binding.webView.settings.javaScriptEnabled = true

        binding.webBackButton.translucentWhenTouchDown()
        binding.webBackButton.setOnClickListener { touchBackButton() }


    }

    /**
     * finish closes only this activity, returning to whichever screen launched it.
     */
    private fun touchBackButton() {
        finish()
    }
}
