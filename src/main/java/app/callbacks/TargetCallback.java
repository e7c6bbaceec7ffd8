/*
 * Forwards five callback interfaces to one target object, each method casting target to its own
 * expected type and delegating to it. Only the method that matches the object given to the
 * constructor can run without a ClassCastException. Task arguments are ignored in each Task
 * callback here.
 */
package app.callbacks;

import coroutines.DeferredJob;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import analytics.BundleListener;
import concurrent.FutureAdapter;
import futures.CompletionForwarder;
import intents.ServiceBinding;
import webkit.ReplyProxy;
import webkit.WebMessage;
import webkit.WebViewMessaging;

public final class TargetCallback implements BundleListener, Continuation, FutureAdapter.Resolver, WebViewMessaging.WebMessageListener, OnCompleteListener {
    public final Object target;

    public TargetCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onBundle(Bundle bundle) {
        ((AnalyticsDeferredProxy) this.target).a.onBundle(bundle);
    }

    @Override
    public Object attachCompleter(FutureAdapter.Completer completer) {
        DeferredJob deferred = (DeferredJob) this.target;
        deferred.onCompletion(new CompletionForwarder(completer, deferred));
        // Completion reaches the completer through the forwarder registered on the job, not
        // through this return value, which is always the same fixed string.
        return "Deferred.asListenableFuture";
    }

    @Override
    public void onComplete(Task task) {
        ((ServiceBinding.Request) this.target).taskSource.trySetResult(null);
    }

    @Override
    public void onPostMessage(WebView webView, WebMessage message, Uri uri, boolean isMainFrame, ReplyProxy replyProxy) {
        ((WebViewBridgeInterface) this.target).onHandleInvocation(webView, message, uri, isMainFrame, replyProxy);
    }

    @Override
    public Object then(Task task) {
        ((Runnable) this.target).run();
        // The target runs synchronously on the calling thread before an already completed task
        // with a null result is returned.
        return Tasks.forResult(null);
    }
}
