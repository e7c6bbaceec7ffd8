package app.bridge;

import components.DependencyContainer;
import components.InstanceFactory;
import components.QualifiedKey;
import core.CoreApp;
import heartbeat.HeartbeatConsumer;
import heartbeat.HeartbeatController;
import mapping.Mapper;
import notifications.MessageIntents;
import storage.EventStore;
import sync.SyncGuard;
import useragent.UserAgentSource;

import android.content.Context;
import android.view.View;

import com.applovin.impl.e0_2;
import com.applovin.impl.k3_2;
import com.applovin.impl.m3_2;
import com.applovin.impl.p1_2;
import com.applovin.impl.q0_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.y4_2;
import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.FTTMainActivity;
import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

// kind selects the behaviour of apply(); the other callbacks only use target
public final class ServiceCallbackAdapter implements ConsentInformation.OnConsentInfoUpdateSuccessListener, Continuation, k3_2.a_2, e0_2.c_2, q0_2.b_2, Mapper, InstanceFactory, SyncGuard.CriticalSection, OnSuccessListener {
    public final int kind;
    public final Object target;

    public ServiceCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object a(Object value) {
        // target and value must both be Long.
        return m3_2.b((Long) this.target, (Long) value);
    }

    @Override
    public Object apply(Object value) {
        // Only kind 5 is special. Every other kind goes to AppLovinNativeAdImpl, so target must
        // match the cast.
        switch (this.kind) {
            case 5:
                return com.applovin.impl.sdk.ad.b_2.H((com.applovin.impl.sdk.ad.b_2) this.target, (y4_2) value);
            default:
                return AppLovinNativeAdImpl.a((AppLovinNativeAdImpl) this.target, (y4_2) value);
        }
    }

    @Override
    public Object execute() {
        // target must be an EventStore.
        return ((EventStore) this.target).runLocked();
    }

    @Override
    public Object createComponent(DependencyContainer container) {
        // target is the qualifier for the Executor. The other dependencies are looked up by class.
        return new HeartbeatController(container.get(Context.class), container.get(CoreApp.class).getPersistenceKey(), container.getAll(HeartbeatConsumer.class), container.getProvider(UserAgentSource.class), (Executor) container.getQualified((QualifiedKey) this.target));
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public void onConsentInfoUpdateSuccess() {
        FTTAdSupport adSupport = (FTTAdSupport) this.target;
        // The UMP call shows the form only when consent is required. The dismiss listener receives
        // the same adSupport.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(FTTMainActivity.instance, new ConsentDismissListener(adSupport));
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object result) {
        CloudMessage cloudMessage = (CloudMessage) result;
        com.google.firebase.messaging.a_2 sharedState = FirebaseMessaging.l;
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        // A null message is ignored and nothing further is requested.
        if (cloudMessage != null) {
            MessageIntents.handleReceived(cloudMessage.getIntent());
            Task task = firebaseMessaging.d.c.getProxiedNotificationData();
            // This new adapter receives the proxied notification data through this same method, so
            // that result is cast to CloudMessage too.
            ServiceCallbackAdapter serviceCallbackAdapter = new ServiceCallbackAdapter(firebaseMessaging, 9);
            task.addOnSuccessListener(firebaseMessaging.g, serviceCallbackAdapter);
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        ((CountDownLatch) this.target).countDown();
        return null;
    }

    @Override
    public void a(View view) {
        // target must be a p1_2.
        p1_2.g((p1_2) this.target, view);
    }

    @Override
    public void a(q0_2.a_2 state) {
        // target must be a q0_2.
        q0_2.b((q0_2) this.target, state);
    }
}
