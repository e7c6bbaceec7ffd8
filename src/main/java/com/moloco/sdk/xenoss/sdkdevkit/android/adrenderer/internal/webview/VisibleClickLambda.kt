/*
 * Forwards a close request to onClose only while canClose holds true and drops it otherwise, so
 * the close delay applies to every holder of this object.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidCallback
import kotlinx.coroutines.flow.MutableStateFlow

internal class VisibleClickLambda(
    private val canClose: MutableStateFlow<Boolean>,
    private val onClose: MraidCallback,
) : () -> Unit {
    override fun invoke() {
        if (canClose.value) {
            onClose()
        }
    }
}
