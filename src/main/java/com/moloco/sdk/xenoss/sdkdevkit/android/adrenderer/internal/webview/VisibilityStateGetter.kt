/*
 * Zero-argument function that returns the wrapped compose state's current Boolean each time it is
 * called.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.r0_2

class VisibilityStateGetter(
    private val state: r0_2<Boolean>
) : Function0<Boolean> {
    override fun invoke(): Boolean = state.value
}
