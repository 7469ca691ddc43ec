package com.rentetix.cinemakabuki

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The WebView of the film page and help screens.
 */
class EVXWebView : WebView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
