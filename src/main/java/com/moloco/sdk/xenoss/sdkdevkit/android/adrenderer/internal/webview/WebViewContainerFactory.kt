/*
 * Wraps the given WebView in a new FrameLayout, with the WebView filling it. Before adding it, the
 * WebView is made transparent and visible, so the container's backdrop shows through. As a
 * (Context) -> ViewGroup it can serve directly as a view factory, and every call adds the same
 * WebView instance to a new container.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * Factory for creating a FrameLayout-based container for a WebView.
 */
internal class WebViewContainerFactory(private val webView: WebView) :
    (Context) -> ViewGroup {
    override fun invoke(context: Context): ViewGroup {
        val container = FrameLayout(context)

        webView.apply {
            setBackgroundColor(Color.TRANSPARENT)
            visibility = View.VISIBLE
        }

        container.addView(
            webView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        return container
    }
}
