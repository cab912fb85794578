package com.youzan.retail;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.facebook.soloader.SoLoader;
import com.youzan.bizperm.PermVerifier;
import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.zanim.Factory;
import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.normandy.zansub.SubManager;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.PluginCenter;
import com.youzan.zanpush.PushSDKManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import standin.gateway.State;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Robolectric's application for tests (found by its name): each test starts the app anew in one
 * JVM, so the once-a-process singletons are cleared first. The stand-in gateway is started (once)
 * before the app chooses its base URLs.
 */
public class TestRetailApplication extends RetailApplication {

    private static boolean started;

    @Override
    public void onCreate() {
        // Fresco's native-library loader reads the app's native library folder, which Robolectric
        // leaves unset; nothing here loads native code, so it looks nowhere
        SoLoader.setInTestMode();
        StandinGateway.start();
        if (StandinGateway.server() != null) {
            // each stand-in session back in its account's first shop, where sign-in puts it: a shop an
            // earlier test switched to is not this app's
            State state = StandinGateway.server().state();
            for (State.Session session : state.sessions.values()) {
                State.Account account = state.account(session.accountId);
                session.kdtId = account == null || account.shops.isEmpty() ? 0 : account.shops.get(0).kdtId;
            }
        }
        try {
            Field instance = SubManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field devices = com.youzan.cashier.support.DeviceManager.class.getDeclaredField("instance");
            devices.setAccessible(true);
            devices.set(null, null);
            Field account = ZanAccount.class.getDeclaredField("instance");
            account.setAccessible(true);
            account.set(null, null);
            Field net = NetServiceFactory.class.getDeclaredField("instance");
            net.setAccessible(true);
            net.set(null, null);
            Field verifier = PermVerifier.class.getDeclaredField("instance");
            verifier.setAccessible(true);
            verifier.set(null, null);
            // a sync manager of this app's own: an earlier app's syncs still under way finish in theirs
            // (its sources, destinations and locks, with that app's database), not in this app's; made
            // while the IM factory is set up (the first is made by an app's start)
            if (started) {
                Constructor<SyncManager> syncManager = SyncManager.class.getDeclaredConstructor();
                syncManager.setAccessible(true);
                Field sync = SyncManager.class.getDeclaredField("instance");
                sync.setAccessible(true);
                sync.set(null, syncManager.newInstance());
            }
            Field imFactory = Factory.class.getDeclaredField("instance");
            imFactory.setAccessible(true);
            imFactory.set(null, null);
            Field imInitialized = Factory.class.getDeclaredField("initialized");
            imInitialized.setAccessible(true);
            imInitialized.set(null, false);
            for (String pushState : new String[]{"pushConnection", "messageProcessor"}) {
                Field push = PushSDKManager.class.getDeclaredField(pushState);
                push.setAccessible(true);
                push.set(null, null);
            }
            Field plugins = PluginCenter.class.getDeclaredField("plugins");
            plugins.setAccessible(true);
            ((List<?>) plugins.get(PluginCenter.getInstance())).clear();
            // the bus's subscribers of earlier apps (their plugins and pages, with those apps' databases)
            // would hear this app's events; one of them throwing leaves the subject terminated, so every
            // later post is dropped: each app starts on a fresh bus
            Field bus = RxBus.class.getDeclaredField("bus");
            bus.setAccessible(true);
            bus.set(RxBus.getInstance(), new SerializedSubject<>(PublishSubject.create()));
            // a bound click shuts every bound click until its posted re-enable runs; an earlier test's
            // main looper is dropped with that post still queued, which would leave them shut
            Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        if (started) {
            // this app's sync manager, made while the earlier app's IM was set up, listens again: on the
            // fresh bus and this app's IM
            try {
                Method listen = SyncManager.class.getDeclaredMethod("registerListeners");
                listen.setAccessible(true);
                listen.invoke(SyncManager.getInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        started = true;
        // the system's sticky connectivity broadcast, which a device delivers to the app's receiver
        // once its start has run (the goods sync waits for it)
        sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
