/*
 * Picks what to draw inside a composition for the current ad display content, and works as a
 * function of the content, a composer and an integer of change flags. Static content goes to
 * StaticContentView.show. Web content goes to E0.f_2.a as a WebViewFactoryLambda, built from the
 * captured factory, web view, mode, visible state, event callback, ad state and MRAID bridge.
 * Empty, Idle, null and any other subtype draw nothing.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.F_2
import H.i_2
import android.content.Context
import android.view.View
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidBridge
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdDisplay
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.StaticContentView
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventService
import f7.a0_2
import z.T_2

// Renders the content that belongs to the current ad display state.
class AdWebViewStateContent(private val factory: (Context, WebView, Int, a0_2<Boolean>, (EventService.Event.Payload) -> Unit, () -> Unit, AdState, D0.f_2, Boolean) -> View,
                            private val webView: WebView,
                            private val mode: Int,
                            private val visibleState: a0_2<Boolean>,
                            private val onEvent: (EventService.Event.Payload) -> Unit,
                            private val adState: AdState,
                            private val mraidBridge: MraidBridge) :
    Function3<AdDisplay.Content?, i_2, Int, Unit> {

    override fun invoke(p1: AdDisplay.Content?, composer: i_2, changed: Int) {
        var changed = changed
        // When none of the bits in 14 (binary 1110) are set, 4 or 2 is ORed in depending on
        // composer.C(p1), so changed = 0 becomes 4 when C returns true and 2 when it returns
        // false.
        if ((changed and 14) == 0) {
            changed = changed or if (composer.C(p1)) 4 else 2
        }
        // Returning early needs both the bits under mask 91 to equal exactly 18 and composer.h()
        // to be true. For example, changed = 2 gives 2 and 91 = 2, so rendering goes on, while
        // changed = 18 can stop here.
        if ((changed and 91) == 18 && composer.h()) {
            composer.x()
            return
        }

        F_2.a_5
        // p1 is nullable, so null needs its own branch, and else covers any other subtype. Like
        // Empty and Idle, both only call composer.p with their own constant and then composer.A.
        when (p1) {
            is AdDisplay.Content.Empty -> {
                composer.p(1878992711)
                composer.A()
            }

            is AdDisplay.Content.Idle -> {
                composer.p(1878992774)
                composer.A()
            }

            is AdDisplay.Content.Static -> {
                composer.p(1878992854)
                // Only p1.content comes from the content value; the two nulls, the T_2.a argument
                // and 3504 stay the same on every call.
                StaticContentView.show(
                    p1.content,
                    null,
                    null,
                    T_2.a(S.i_2.a_2.a),
                    composer,
                    3504
                )
                composer.A()
            }

            is AdDisplay.Content.Web -> {
                composer.p(1878993130)
                // A new WebViewFactoryLambda is built on each call from the same fields, so it
                // always gets the values given to this object's constructor.
                E0.f_2.a(
                    WebViewFactoryLambda(
                        this.factory,
                        this.webView,
                        this.mode,
                        this.visibleState,
                        this.onEvent,
                        this.adState,
                        this.mraidBridge
                    ),
                    null,
                    null,
                    composer,
                    0,
                    6
                )
                // Each branch closes with composer.A after its composer.p call, and a new branch
                // should keep that same pairing.
                composer.A()
            }

            null -> {
                composer.p(1878993738)
                composer.A()
            }

            else -> {
                composer.p(1878993754)
                composer.A()
            }
        }
    }
}
