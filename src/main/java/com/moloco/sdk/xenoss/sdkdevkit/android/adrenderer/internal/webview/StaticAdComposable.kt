/*
 * Function object that stores the activity, web view, mode, static event callback, static
 * visibility handler, view factory and ad state. On each call it passes them, along with the
 * composer it receives, to WebViewScreens.renderStaticWebViewScreen. The last argument is always
 * 65, whatever flags the caller supplies.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.i_2
import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticEventCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticVisibilityHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventService
import f7.a0_2

// Renders the static web view screen again with the captured arguments.
class StaticAdComposable(private val activity: Activity,
                         private val webView: WebView,
                         private val mode: Int,
                         private val staticRenderer: StaticEventCallback,
                         private val staticCallback: StaticVisibilityHandler,
                         private val factory: (Context, WebView, Int, a0_2<Boolean>, (EventService.Event.Payload) -> Unit, () -> Unit, AdState, D0.f_2, Boolean) -> View,
                         private val adState: AdState,
                         changed: Int) :
    Function2<i_2, Int, Unit> {

    override fun invoke(composer: i_2, changed: Int) {
        // Every value except the composer is fixed at construction, so drawing with a different
        // web view or ad state needs a new instance.
        WebViewScreens.renderStaticWebViewScreen(
            this.activity,
            this.webView,
            this.mode,
            this.staticRenderer,
            this.staticCallback,
            this.factory,
            this.adState,
            composer,
            65
        )
    }
}
