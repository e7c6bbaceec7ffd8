/*
 * Zero-argument callback that calls the static visibility handler only while the visible state
 * flow holds true; CreateAdWebView hands it to the view factory.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import f7.a0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticVisibilityHandler

class StaticVisibleAction(
    private val visibleState: a0_2<Boolean>,
    private val onVisible: StaticVisibilityHandler
) : Function0<Unit> {
    override fun invoke() {
        WebViewScreens.cornerRadius
        if (visibleState.value) {
            onVisible.invoke()
        }
    }
}
