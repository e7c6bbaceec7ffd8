/*
 * Flow collector that writes each Boolean it receives into the visible state flow, replacing the
 * previous value.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import f7.a0_2
import f7.h_2

class VisibilityStateCollector(
    private val visibleState: a0_2<Boolean>
) : h_2<Boolean> {
    override suspend fun emit(value: Boolean) {
        visibleState.value = value
    }
}
