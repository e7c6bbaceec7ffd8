/*
 * Connects VisibilityStateGetter, which reads the compose state, to VisibilityStateCollector,
 * which writes each value it receives into the flow.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.e1_2
import H.r0_2
import f7.a0_2

/**
 * Copies every change of the given compose state into the visible state flow.
 */
suspend fun observeVisibilityEffect(
    lifecycleResumed: r0_2<Boolean>,
    visibleState: a0_2<Boolean>
) {
    val visibleStateGetter = VisibilityStateGetter(lifecycleResumed)
    e1_2.d(visibleStateGetter).collect(VisibilityStateCollector(visibleState))
}
