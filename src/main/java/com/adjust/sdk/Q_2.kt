/*
 * Bundles three unrelated calls into one Runnable: the selector picks the call, and receiver and
 * payload are cast to its argument types only when run executes, so a wrong type fails then, not
 * at construction.
 */
package com.adjust.sdk

import android.graphics.Bitmap
import android.widget.ImageView

import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController

import com.applovin.impl.sdk.utils.ImageViewUtils

// Runs one of several deferred tasks, chosen by the selector.
class Q_2(
    val selector: Int,
    val receiver: Any?,
    val payload: Any?
) : Runnable {

    override fun run() {
        when (selector) {
            0 -> ActivityHandler.q(receiver as ActivityHandler?, payload as AdjustAdRevenue?)
            1 -> ImageViewUtils.b(receiver as ImageView?, payload as Bitmap?)
            else -> {
                // Every selector besides 0 and 1 lands here, and this cast rejects a null
                // receiver.
                val registry = receiver as CredentialProviderCreatePublicKeyCredentialController
                val exception = payload as CreateCredentialException?
                registry.f.a(exception)
            }
        }
    }
}
