package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import java.io.IOException

// Reads text files from the app's assets.
internal class AssetWebViewLoader(private val context: Context) {
    // Load and read an asset file and throw on failure.
    @Throws(IOException::class)
    fun readAssetFile(fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }
}
