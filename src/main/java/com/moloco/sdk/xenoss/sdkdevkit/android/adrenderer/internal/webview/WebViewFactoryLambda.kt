/*
 * A class-based (Context) -> View factory that holds everything adWebViewRenderer needs and builds
 * the ad view on demand. MraidAdContainerScreen passes it to AndroidView, so each call renders the
 * same WebView with the same canClose flow.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.unit.Dp
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdStyle
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AdUserEventService
import kotlinx.coroutines.flow.MutableStateFlow

internal class WebViewFactoryLambda(
    private val adWebViewRenderer: (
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
    private val webView: WebView,
    private val closeDelaySeconds: Int,
    private val canClose: MutableStateFlow<Boolean>,
    private val onButtonRendered: (AdUserEventService.UserInteraction.Button) -> Unit,
    private val adStyle: AdStyle?,
    private val onClose: MraidCallback,
) : (Context) -> View {
    /**
     * onClose is wrapped in VisibleClickLambda, so the renderer's close action is gated by the
     * same canClose flow. The last two arguments, the shared cornerRadius and true, match what
     * EncodedInputStream passes to its renderer.
     */
    override fun invoke(context: Context): View {
        return adWebViewRenderer(
            context,
            webView,
            closeDelaySeconds,
            canClose,
            onButtonRendered,
            VisibleClickLambda(canClose, onClose),
            adStyle,
            cornerRadius,
            true
        )
    }
}
