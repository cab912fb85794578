package com.youzan.retail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.youzan.bizperm.Biz;
import com.youzan.bizperm.PermVerifier;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.eason.Eason;
import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.zanim.FactoryImpl;
import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.normandy.zansub.SubManager;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.http.RetailBusinessError;
import com.youzan.retail.common.plugin.AppStart;
import com.youzan.router.CallRouter;
import com.youzan.router.PluginCenter;
import com.youzan.usbcomm.UsbEngine;
import com.youzan.yzimg.YzImg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The application: sets up the account service, the network, the permission checks, the customer
 * display link, the device manager and the USB engine, the image library, the event tracking and
 * the IM client, joins
 * every module that is in the build (its routes, plugins and method routes), passes connectivity
 * changes to the event bus and tells the plugins that the app started.
 */
public class RetailApplication extends BaseApp {
    private static final String[] MODULES = {
            "launch", "account", "shop", "home", "sale", "member", "prepay", "goods", "stock", "trade",
            "verify", "settings", "staff", "shoppingguide", "asset", "income", "device", "scanner", "sub",
            "message"
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ZanAccount.setInstance(new ZanAccount.Builder(this).setAppId(getPackageName()).build());
        NetServiceFactory.getInstance(this);
        NetServiceFactory.setBusinessError(new RetailBusinessError());
        PermVerifier.init(this, Biz.RETAIL);
        SubManager.init(this);
        DeviceManager.init(this);
        UsbEngine.getInstance().init(this);
        YzImg.init(this);
        Eason.init(this, getPackageName(), "android");
        FactoryImpl.create(this);
        callRegistration("com.youzan.router.PluginRouterapp");
        for (String module : MODULES) {
            joinModule(module);
        }
        // the label printer's method routes stand in the settings module's task, not its RemoteApi
        Class<?> labelCalls = load("com.youzan.retail.settings.service.BarCodePrintTask");
        if (labelCalls != null) {
            CallRouter.registerCalls(labelCalls);
        }
        // connectivity changes go on the app's event bus, where the sync retries what is pending
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RxBus.getInstance().post(intent);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        PluginCenter.getInstance().dispatch(AppStart.class);
    }

    /**
     * A module's parts are found by name, so a module not in the build is passed over.
     */
    private static void joinModule(String module) {
        callRegistration("com.youzan.router.NavRoutermodule_" + module);
        callRegistration("com.youzan.router.PluginRoutermodule_" + module);
        Class<?> api = load("com.youzan.retail." + module + ".RemoteApi");
        if (api != null) {
            CallRouter.registerCalls(api);
        }
    }

    private static void callRegistration(String className) {
        Class<?> router = load(className);
        if (router == null) {
            return;
        }
        for (Method method : router.getDeclaredMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                try {
                    method.invoke(null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
