/*
 * Draws the ad web view through WebViewScreens.renderAdWebView, using a Boolean compose state held
 * in the composer and seeded from the visible state flow. Z_2.c runs observeVisibilityEffect with
 * that same state and the flow. renderAdWebView then gets the state, the stored callbacks and
 * values, and the content lambda that contentBuilder returns for this composer.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.F_2
import H.Z_2
import H.e1_2
import H.i_2
import H.p1_2
import H.r0_2
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdState
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventService
import f7.a0_2
import z.k_2

// Keeps a remembered compose state in sync with the visible state and renders the ad web view.
class AdWebViewRendererContent(
    private val webView: WebView,
    private val mode: Int,
    private val onEvent: (EventService.Event.Payload) -> Unit,
    private val onAction: () -> Unit,
    private val duration: Long,
    private val contentBuilder: (i_2, Int) -> (k_2, Boolean, Boolean, () -> Unit, (EventService.Event.Payload) -> Unit, Boolean, F6.s_2, F6.s_2, i_2, Int) -> Unit,
    private val adState: AdState,
    private val scale: Float,
    private val enabled: Boolean,
    private val visibleState: a0_2<Boolean>
) : Function2<i_2, Int, Unit> {

    override fun invoke(composer: i_2, changed: Int) {
        // Skipping needs the bits under mask 11 to equal 2 and composer.h() to be true; for
        // example, changed = 2 may skip, while changed = 3 always renders.
        if ((changed and 11) == 2 && composer.h()) {
            composer.x()
        } else {
            F_2.a_5
            composer.p(-492369756)
            var value = composer.q()
            val empty = i_2.a_2.a
            val visibleState = this.visibleState

            // A new state is built only when the value from composer.q is identical to i_2.a_2.a;
            // any other value is reused as it is.
            if (value === empty) {
                // The state is seeded from the flow's value at this moment. Once a value is
                // stored, this line no longer runs, so later flow values do not reset it here.
                value = e1_2.b(visibleState.value, p1_2.a)
                composer.l(value)
            }

            composer.A()
            // composer.q returns an untyped value, so this cast is unchecked and depends on the
            // slot holding the Boolean state created above.
            @Suppress("UNCHECKED_CAST")
            val lifecycleResumed = value as r0_2<Boolean>
            // The lambda captures both the state and the flow, so observeVisibilityEffect always
            // works on the same pair for this slot.
            Z_2.c(
                composer,
                { observeVisibilityEffect(lifecycleResumed, visibleState) },
                Unit
            )
            // contentBuilder is called with this composer and 0 each time this branch runs, and
            // the fixed 392 takes the place of the caller's flags.
            WebViewScreens.renderAdWebView(
                this.webView,
                this.mode,
                lifecycleResumed,
                this.onEvent,
                this.onAction,
                this.duration,
                this.contentBuilder(
                    composer,
                    0
                ),
                this.adState,
                this.scale,
                this.enabled,
                composer,
                392
            )
        }
    }
}
