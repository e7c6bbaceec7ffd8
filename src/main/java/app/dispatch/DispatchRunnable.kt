/*
 * A Runnable that defers one call, picked by kind, on three stored Any? values cast back to the
 * types that call expects. Kinds 1 to 7 pass target, first and second to a static method. Kind 0
 * hands a task to a TaskGroup's executor. Kind 8 runs an intent handler and then completes a
 * TaskCompletionSource. Kind 9, and every other kind, including the 10 set by the second
 * constructor, runs a function unless a cancel flag is set, then resolves or rejects a promise
 * with the outcome.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.view.InputEvent
import android.webkit.WebView
import app.functions.NullaryFunction
import async.Deferred
import com.applovin.impl.b1_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.google.android.gms.tasks.TaskCompletionSource
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowOperationState
import intents.IntentHandler
import listener.ResultListener
import tasks.CallbackRunnable
import java.util.concurrent.atomic.AtomicBoolean

class DispatchRunnable : Runnable {
    /** Selects which deferred call [run] performs with the three stored arguments. */
    val kind: Int
    /**
     * target, first and second are untyped; run casts them per kind, so a value that does not
     * match its kind throws ClassCastException only when run executes.
     */
    val target: Any?
    val first: Any?
    val second: Any?

    constructor(target: Any?, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.first = first
        this.second = second
    }

    /**
     * Builds the cancellable-call form; kind 10 has no branch of its own and falls into the else
     * branch of run.
     */
    constructor(canceled: AtomicBoolean, promise: Deferred.Resolver, function: NullaryFunction<*>) {
        kind = 10
        target = canceled
        first = promise
        second = function as kotlin.jvm.internal.m_2
    }

    override fun run() {
        when (kind) {
            0 -> {
                val group = target as TaskGroup
                val callback = second as TaskRunner.Callback
                val task = first as Runnable
                // Wraps the task and callback in a CallbackRunnable with selector 2 and runs it on
                // the group's executor instead of the current thread.
                group.executor.execute(CallbackRunnable(2, task, callback))
            }
            1 -> com.applovin.impl.adview.a_2.m(target as com.applovin.impl.adview.a_2, first as String, second as String)
            2 -> b1_2.b(target as b1_2, first as List<String>, second as ResultListener)
            3 -> MaxAdViewImpl.b(target as MaxAdViewImpl, first as com.applovin.impl.mediation.ads.a_2.a_3, second as com.applovin.impl.mediation.d_2.b_2)
            4 -> com.applovin.impl.sdk.l_2.b(target as com.applovin.impl.sdk.l_2, first as com.applovin.impl.sdk.ad.b_2, second as Context)
            5 -> com.applovin.impl.sdk.q_2.d(target as com.applovin.impl.sdk.q_2, first as List<String>, second as InputEvent)
            6 -> ShowOperationState.c(target as ShowOperationState, first as UnityAds.UnityAdsShowError, second as String)
            7 -> com.vungle.ads.internal.ui.d_2.d(target as com.vungle.ads.internal.ui.d_2, first as WebView, second as String)
            8 -> {
                val intent = first as Intent
                val source = second as TaskCompletionSource<Void?>
                val counter = IntentHandler.counter
                val handler = target as IntentHandler

                // setResult sits in finally, so the source is completed even if handleIntent
                // throws; the exception still leaves run.
                try {
                    handler.handleIntent(intent)
                } finally {
                    source.setResult(null)
                }
            }
            9 -> {
                val promise = first as Deferred.Resolver
                val function = second as NullaryFunction<*>
                // A set cancel flag skips the call and leaves the promise neither resolved nor
                // rejected; for example, if the flag became true before run, function is never
                // invoked.
                if (!(target as AtomicBoolean).get()) {
                    try {
                        val invoke = function.invoke()
                        promise.resolve(invoke)
                    } catch (throwable: Throwable) {
                        promise.reject(throwable)
                    }
                }
            }
            else -> {
                    val future = first as Deferred.Resolver
                    val function = second as kotlin.jvm.internal.m_2

                // Same steps as kind 9, with the stored function cast back to NullaryFunction
                // before it is invoked.
                if (!(target as AtomicBoolean).get()) {
                    try {
                        val t = (function as NullaryFunction<*>).invoke()
                        future.resolve(t)
                    } catch (throwable: Throwable) {
                        future.reject(throwable)
                    }
                }
                }
            }
    }
}
