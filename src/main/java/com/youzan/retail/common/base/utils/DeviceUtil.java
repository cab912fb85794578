/*
 * Answers device and app questions: whether a camera exists, the app's version name and label, and
 * a platform string built from a value of the Eason library.
 */
package com.youzan.retail.common.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.annotation.NonNull;

import com.youzan.eason.Eason;

public class DeviceUtil {

    /**
     * Uses the legacy Camera API and stops at the first camera reporting a back-facing lens; with
     * no cameras the loop does not run and the result is false.
     */
    public static boolean hasBackCamera() {
        int mNumberOfCameras = Camera.getNumberOfCameras();
        int mCameraId = -1;
        // Find the ID of the back-facing camera
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < mNumberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mCameraId = i;
                break;
            }
        }
        if (mNumberOfCameras == 0 || mCameraId < 0) {
            return false;
        }
        return true;
    }


    /**
     * True when the device declares either a front camera or FEATURE_CAMERA, which stands for a
     * back-facing camera.
     */
    public static boolean hasCamera(Context context){
        int camera = 0;
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            camera++;
        }
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            camera++;
        }
        if(camera > 0){
            return true;
        }
        return false;
    }

    public static String getOsVersion(Context context) {
        return "Android" + Eason.getDeviceId(context);
    }

    /**
     * A missing package or any other exception is printed and yields empty text, as does a null or
     * empty version name.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                if (versionName == null || versionName.length() <= 0) {
                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * A label set as a string resource is looked up through the context, so it follows the current
     * locale; when labelRes is 0 the raw nonLocalizedLabel is returned.
     */
    public static String getAppLabel(@NonNull Context context){
        final ApplicationInfo appInfo = context.getApplicationInfo();
        if ( appInfo == null ){
            return null;
        }else {
            final int labelRes = appInfo.labelRes;
            return labelRes == 0 ? appInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
        }
    }


}
