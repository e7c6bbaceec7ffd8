/*
 * Singleton composable function that returns AdStyles.defaultStyle with every optional argument
 * left as null or 0L and 255 as its final flag, wrapped between composer.p and composer.A.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.F_2
import H.i_2
import O.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdStyles

object DefaultAdStyle : Function2<i_2, Int, a_2> {
    override fun invoke(composer: i_2, changed: Int): a_2 {
        composer.p(-189169605)
        F_2.a_5
        val style = AdStyles.defaultStyle(
            null,
            null,
            0L,
            0L,
            0L,
            null,
            null,
            composer,
            255
        )
        composer.A()
        return style
    }
}
