/*
 * Zero-argument callback that calls the static visibility handler only when the visible state flow
 * holds true at that moment, and otherwise does nothing.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import f7.a0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticVisibilityHandler

class StaticVisibleCallback(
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
