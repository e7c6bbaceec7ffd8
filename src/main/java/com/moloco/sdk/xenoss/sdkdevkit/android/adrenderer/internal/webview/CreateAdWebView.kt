/*
 * Builds the static ad's View for a given Context by calling the captured view factory with nine
 * arguments. The web view, mode, visible state, static event callback and ad state are passed
 * through as stored. The factory also gets a new StaticVisibleAction, a D0.f_2 built from
 * WebViewScreens.cornerRadius, and false as the final flag.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticEventCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticVisibilityHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventService
import f7.a0_2

// Creates the static ad's view through the given view factory.
class CreateAdWebView(private val factory: (Context, WebView, Int, a0_2<Boolean>, (EventService.Event.Payload) -> Unit, () -> Unit, AdState, D0.f_2, Boolean) -> View,
                      private val webView: WebView,
                      private val mode: Int,
                      private val visibleState: a0_2<Boolean>,
                      private val staticRenderer: StaticEventCallback,
                      private val adState: AdState,
                      private val staticBridge: StaticVisibilityHandler) :
    Function1<Context, View> {

    override fun invoke(it: Context): View {
        // A new StaticVisibleAction is made on every call. It reads the shared visible state only
        // when it runs, so every instance sees the same current value.
        val response = this.factory(
            it,
            this.webView,
            this.mode,
            this.visibleState,
            this.staticRenderer,
            StaticVisibleAction(
                this.visibleState,
                this.staticBridge
            ),
            this.adState,
            D0.f_2(WebViewScreens.cornerRadius),
            false
        )
        return response
    }
}
