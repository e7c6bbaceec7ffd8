/*
 * Zero-argument callback that calls the MRAID bridge only while the visible state flow holds true,
 * and otherwise does nothing.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import f7.a0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidBridge

class VisibleAction(
    private val visibleState: a0_2<Boolean>,
    private val onVisible: MraidBridge
) : Function0<Unit> {
    override fun invoke() {
        WebViewScreens.cornerRadius
        if (visibleState.value) {
            onVisible.invoke()
        }
    }
}
