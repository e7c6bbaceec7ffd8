/*
 * One Runnable holds three unrelated calls: run picks one by selector and only then casts receiver
 * and payload, so a type mismatch fails at execution.
 */
package com.adjust.sdk

import android.app.Activity

import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController

import com.applovin.impl.mediation.h_2

import org.json.JSONException

import domerrors.JsonDomError

// Runs one of several deferred tasks, chosen by the selector.
class X_2(
    val selector: Int,
    val receiver: Any?,
    val payload: Any?
) : Runnable {

    override fun run() {
        when (selector) {
            0 -> ActivityHandler.g(receiver as ActivityHandler?, payload as AdjustConfig?)
            1 -> h_2.c(receiver as h_2?, payload as Activity?)
            else -> {
                val registry = receiver as CredentialProviderCreatePublicKeyCredentialController
                // Both casts in this branch reject null, unlike those above.
                val exception = payload as JSONException
                // The JSON failure's message travels on inside a public-key credential DOM
                // exception.
                registry.f.a(CreatePublicKeyCredentialDomException(JsonDomError(), exception.message))
            }
        }
    }
}
