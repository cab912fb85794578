/*
 * Builds a one-line device description from the package info and Build fields, then reports it
 * with the push token through DeviceInfoService.
 */
package com.youzan.retail.settings.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.DeviceUtil;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;

import rx.Observable;

/**
 * Description : 上报设备接口
 */
public class DeviceInfoTask {

    /**
     * 上报设备信息
     *
     * @param pushToken token
     * @return rx.Observable<String>
     */
    public Observable<String> uploadDeviceInfo(String pushToken) {
        // Sent as is when the package lookup throws NameNotFoundException.
        String serial = "取不到设备信息";
        try {
            String packageName = BaseApp.get().getPackageName();
            PackageManager manager = BaseApp.get().getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            int versionCode = info.versionCode;
            String model = Build.MODEL;
            String androidVersion = Build.VERSION.RELEASE;
            String sdk = Build.VERSION.SDK;
            String productName = Build.PRODUCT;

            // Format is package/versionCode/android-sdk-release-modelproduct, with no separator
            // between model and product; for example, model X1 with product x1 ends in X1x1.
            serial = packageName + "/" + versionCode + "/android-" + sdk + "-" + androidVersion + "-" + model + productName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The deviceId query value is filled with DeviceUtil.getOsVersion for the app context.
        return NetFactory.createService(DeviceInfoService.class).sendAppLog(
                pushToken,
                serial,
                DeviceUtil.getOsVersion(BaseApp.get()))
                .compose(new NetCarmenObjectTransformer<>());
    }

}
