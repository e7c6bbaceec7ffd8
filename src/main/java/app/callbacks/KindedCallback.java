/*
 * Adapts one target object to five callback interfaces, routing each interface method to a fixed
 * static call or to fields of the target. Each method casts target to the type it expects, so an
 * instance works only through the interface that matches the object it was built with; any other
 * method throws ClassCastException. The kind number matters only to apply, where it picks one of
 * three conversions of the incoming object.
 */
package app.callbacks;

import tasks.TaskSupplier;

import android.content.Intent;
import android.util.Log;

import com.applovin.impl.u2;
import com.applovin.impl.y4_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;

import deferred.Deferred;
import deferred.Provider;
import events.DisabledEventSource;
import events.EventHandler;
import events.EventSource;
import function.Function;
import intents.IntentCompleter;
import nativecomponent.NativeComponent;
import nativecomponent.NativeComponentHolder;

public final class KindedCallback implements EventSource, Deferred.DeferredHandler, Continuation, Function, OnCompleteListener {
    /**
     * Read only by apply: 3 and 4 pick the two b_2 calls, and every other value falls through to
     * u2.y.
     */
    public final int kind;
    public final Object target;

    public KindedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handle(Provider provider) {
        NativeComponentHolder owner = (NativeComponentHolder) this.target;
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        NativeComponent native_ = (NativeComponent) provider.get();
        owner.component.set(native_);
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 3:
                return com.applovin.impl.sdk.ad.b_2.x((com.applovin.impl.sdk.ad.b_2) this.target, (y4_2) obj);
            case 4:
                return com.applovin.impl.sdk.ad.b_2.a((com.applovin.impl.sdk.ad.d_2) this.target, (y4_2) obj);
            default:
                return u2.y((u2) this.target, (y4_2) obj);
        }
    }

    @Override
    public void register(EventHandler handler) {
        AnalyticsDeferredProxy proxy = (AnalyticsDeferredProxy) this.target;
        // Holding the proxy's lock across the check of b and both registrations keeps them from
        // interleaving with other code synchronized on the same proxy.
        synchronized (proxy) {
            // Keep the handler while the source is not active yet
            if (proxy.b instanceof DisabledEventSource) {
                proxy.c.add(handler);
            }
            proxy.b.register(handler);
        }
    }

    @Override
    public void onComplete(Task task) {
        IntentCompleter.complete((Intent) this.target);
    }

    @Override
    public Object then(Task task) throws Exception {
        // The incoming task is ignored; the continuation's result is whatever Task the supplier
        // returns.
        return (Task) ((TaskSupplier) this.target).call();
    }
}
