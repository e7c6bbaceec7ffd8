/*
 * Function object that takes a composer and stores every other argument of
 * WebViewScreens.renderMraidAdContainer when it is constructed. Each call replays those stored
 * values, so the activity, VAST ad, web view, mode, callbacks, factory, ad state, content builder
 * and style stay the same from call to call. The last argument is always the fixed 25097, whatever
 * flags the caller passes.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.i_2
import O.a_2
import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidBridge
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAd
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventService
import f7.a0_2
import z.k_2

// Renders the MRAID ad container again with the captured arguments.
class AdWebViewContentLambda(private val activity: Activity,
                             private val vastAd: VastAd,
                             private val webView: WebView,
                             private val mode: Int,
                             private val onEvent: (EventService.Event.Payload) -> Unit,
                             private val mraidBridge: MraidBridge,
                             private val factory: (Context, WebView, Int, a0_2<Boolean>, (EventService.Event.Payload) -> Unit, () -> Unit, AdState, D0.f_2, Boolean) -> View,
                             private val adState: AdState,
                             private val contentBuilder: (k_2, Boolean, Boolean, () -> Unit, (EventService.Event.Payload) -> Unit, Boolean, F6.s_2, F6.s_2, i_2, Int) -> Unit,
                             private val style: a_2,
                             changed: Int) :
    Function2<i_2, Int, Unit> {

    override fun invoke(composer: i_2, changed: Int) {
        val style = this.style
        // The argument order must match renderMraidAdContainer exactly. The activity, ad, web
        // view, mode and event callback come first, then the bridge, factory, ad state, content
        // builder and style, and then the composer.
        WebViewScreens.renderMraidAdContainer(
            this.activity,
            this.vastAd,
            this.webView,
            this.mode,
            this.onEvent,
            this.mraidBridge,
            this.factory,
            this.adState,
            this.contentBuilder,
            style,
            composer,
            25097
        )
    }
}
