/*
 * Compose screens that show an ad WebView full-screen on a black backdrop and hold back closing
 * until a countdown allows it. EncodedInputStream and MraidAdContainerScreen both give the WebView
 * to a caller-supplied adWebViewRenderer, which builds the Android view. They share a
 * MutableStateFlow<Boolean> with it, and that flow decides whether a close request reaches
 * onClose. The MRAID screen also crossfades on the view model's screen state and draws
 * AdControlsOverlay on top. HtmlHead is the layout built in Compose: the web view, an optional
 * countdown close button driven by a MutableState the caller owns, and an ad badge in the
 * bottom-start corner.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.moloco.sdk.service_locator.SdkServices
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdStyle
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticButtonRenderedCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticCloseCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdControlsOverlay
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdCountdownButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdRenderContext
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.adBadgeButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ValueState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AdUserEventService
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Web view ads composables screens.
 */

internal val cornerRadius = 12.dp

/**
 * Builds options with a black background. The countdown button slot defaults to an empty
 * composable, so calling this without an argument draws no close button.
 */
fun defaultAdWebViewOptions(
    adCloseCountdownButton: @Composable () -> Unit = {}
): AdWebViewOptions = AdWebViewOptions(Color.Black, adCloseCountdownButton)

@Composable
internal fun EncodedInputStream(
    activity: Activity,
    webView: WebView,
    closeDelaySeconds: Int,
    onButtonRendered: StaticButtonRenderedCallback,
    onClose: StaticCloseCallback,
    adWebViewRenderer: (
        Context,
        WebView,
        Int,
        MutableStateFlow<Boolean>,
        (AdUserEventService.UserInteraction.Button) -> Unit,
        () -> Unit,
        AdStyle?,
        Dp,
        Boolean
    ) -> View,
    adStyle: AdStyle?
) {
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // Close is allowed from the start only when the delay is exactly zero; a delay of 5 starts
        // false. Nothing in this file sets it to true, so the flow is handed to adWebViewRenderer.
        // Keying remember on closeDelaySeconds recreates the flow, and so resets it, when the
        // delay changes.
        val canClose = remember(closeDelaySeconds) { MutableStateFlow(closeDelaySeconds == 0) }

        // AndroidView runs the factory only when it creates the view, so the renderer is not
        // called again on every recomposition.
        AndroidView(
            factory = { context ->
                adWebViewRenderer(
                    context,
                    webView,
                    closeDelaySeconds,
                    canClose,
                    onButtonRendered,
                    {
                        // The renderer's close action reaches onClose only once canClose is true;
                        // earlier taps are dropped.
                        if (canClose.value) {
                            onClose()
                        }
                    },
                    adStyle,
                    cornerRadius,
                    true
                )
            }
        )
        BackHandler(enabled = false) {
            if (canClose.value) {
                onClose()
            }
        }
        AdRenderContext(activity)
    }
}

@Composable
internal fun MraidAdContainerScreen(
    activity: Activity,
    adViewModel: AdViewModel,
    webView: WebView,
    closeDelaySeconds: Int,
    onButtonRendered: (AdUserEventService.UserInteraction.Button) -> Unit,
    onClose: MraidCallback,
    adWebViewRenderer: (
        Context,
        WebView,
        Int,
        MutableStateFlow<Boolean>,
        (AdUserEventService.UserInteraction.Button) -> Unit,
        () -> Unit,
        AdStyle?,
        Dp,
        Boolean
    ) -> View,
    adStyle: AdStyle?,
    adCloseCountdownButton: (@Composable BoxScope.(
        Boolean,
        Boolean,
        () -> Unit,
        (AdUserEventService.UserInteraction.Button) -> Unit,
        Boolean,
        UInt,
        UInt
    ) -> Unit)?,
    overlay: ComposableLambda?
) {
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag("MraidAdContainerScreen")
    ) {
        // Close gating works as in EncodedInputStream: true at the start only for a zero delay,
        // and reset when the delay changes.
        val canClose = remember(closeDelaySeconds) { MutableStateFlow(closeDelaySeconds == 0) }
        // Collecting the view model's StateFlow makes this composable recompose whenever the
        // screen value changes.
        val screen = adViewModel.screenState.collectAsState()

        // Each new screen value fades in its own AndroidView, whose factory calls the renderer
        // again with the same WebView and the same canClose flow.
        Crossfade(targetState = screen.value) {
            AndroidView(
                factory = WebViewFactoryLambda(
                    adWebViewRenderer,
                    webView,
                    closeDelaySeconds,
                    canClose,
                    onButtonRendered,
                    adStyle,
                    onClose
                )
            )
        }
        // Declared after the crossfade, so the Box draws it on top of the web view; it gets the
        // same screen value the crossfade is showing.
        AdControlsOverlay(adViewModel, screen.value, overlay, adCloseCountdownButton)
        BackHandler(enabled = false) {
            if (canClose.value) {
                onClose()
            }
        }
        AdRenderContext(activity)
    }
}

@Composable
internal fun HtmlHead(
    webView: WebView,
    closeDelaySeconds: Int,
    countdownFinished: MutableState<Boolean>,
    onButtonRendered: (AdUserEventService.UserInteraction.Button) -> Unit,
    onClose: () -> Unit,
    backgroundColor: Color,
    adCloseCountdownButton: (@Composable BoxScope.(
        Boolean,
        Boolean,
        () -> Unit,
        (AdUserEventService.UserInteraction.Button) -> Unit,
        Boolean,
        UInt,
        UInt
    ) -> Unit)?,
    adStyle: AdStyle?,
    padding: Dp,
    countdownEnabled: Boolean
) {
    Box(Modifier.fillMaxSize().background(backgroundColor)) {
        // The web view fills the box, and the children declared after it draw over it.
        AdWebView(webView, Modifier.fillMaxSize(), adStyle)

        if (adCloseCountdownButton != null) {
            // A negative delay counts down from zero.
            val countdown = remember(closeDelaySeconds) {
                // Without the clamp, a delay of -3 would become 4294967293u through toUInt. Keying
                // remember on the delay creates a fresh ValueState when the delay changes.
                ValueState(closeDelaySeconds.coerceAtLeast(0).toUInt())
            }
            // Reading the value during composition subscribes this composable, so it recomposes
            // when the flag turns true.
            val isCountdownFinished = countdownFinished.value
            // Remembered per state object, so AdCountdownButton gets the same callback instance on
            // each recomposition; the callback only sets the caller-owned flag.
            val onCountdownFinished = remember(countdownFinished) {
                { countdownFinished.value = true }
            }
            AdCountdownButton(
                countdown,
                isCountdownFinished,
                onCountdownFinished,
                onClose,
                onButtonRendered,
                adCloseCountdownButton,
                countdownEnabled
            )
        }

        // The badge is aligned to the bottom-start corner, inset by the padding argument, and is
        // given the SDK's external link handler.
        val adBadge = adBadgeButton(
            Modifier.align(Alignment.BottomStart).padding(padding),
            SdkServices.AdRenderer.externalLinkHandler()
        )
        // The returned composable is invoked with onButtonRendered, the same callback the
        // countdown button receives.
        adBadge(onButtonRendered)
    }
}
