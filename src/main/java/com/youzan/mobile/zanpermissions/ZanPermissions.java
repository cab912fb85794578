/*
 * Handles runtime permission requests for an activity and a support fragment through the same
 * calls, with the host passed as Object and told apart by instanceof. A request goes to the
 * framework only when some permission is missing. The framework's answer, passed back into
 * onRequestPermissionsResult, is split into granted and denied lists for PermissionCallbacks
 * receivers, and a full grant runs the receiver's AfterPermissionGranted methods that carry the
 * same request code. The dialog helpers explain a denial and report the user's choice through
 * RationaleCallbacks.
 */
package com.youzan.mobile.zanpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for activities and support fragments.
 */
public class ZanPermissions {

    /**
     * True only when every permission is granted; an empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions that are missing; when none is, the host is told at once, as if
     * the user had granted them.
     */
    public static void requestPermissions(Object host, int requestCode, String... perms) {
        // Any host that is not a support fragment is cast to Activity, so any other kind of object
        // fails with ClassCastException.
        if (hasPermissions(activityOf(host), perms)) {
            // A new int array holds zeros, and zero is PERMISSION_GRANTED, so the host sees every
            // permission as granted without a system dialog.
            int[] results = new int[perms.length];
            onRequestPermissionsResult(requestCode, perms, results, host);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    /**
     * Splits the result into granted and denied permissions for each receiver that implements
     * {@link PermissionCallbacks}; when all are granted, runs the receiver's
     * {@link AfterPermissionGranted} method for requestCode.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        // Results are matched to permissions by index, so grantResults must be at least as long as
        // permissions; for example, [CAMERA, LOCATION] with [GRANTED, DENIED] gives granted
        // [CAMERA] and denied [LOCATION].
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Every receiver gets the same two lists. A receiver that does not implement
        // PermissionCallbacks can still have its annotated methods run.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            // Annotated methods run only when nothing was denied and at least one permission was
            // granted, so an empty request runs none.
            if (denied.isEmpty() && !granted.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /**
     * When a denied permission can no longer be asked for (the user chose never to be asked),
     * shows the dialog that leads to the app's settings and returns true; else returns false.
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(Object host, String rationale, int positiveButton,
                                                              int negativeButton, List<String> deniedPerms,
                                                              RationaleCallbacks callbacks) {
        // The first denied permission the system would no longer explain brings up the dialog, and
        // the whole denied list goes to it.
        for (String perm : deniedPerms) {
            // For a permission just denied, false here means the user chose not to be asked again,
            // so only the settings screen can grant it now.
            if (!shouldShowRationale(host, perm)) {
                showPermissionDeniedDialog(host, rationale, positiveButton, negativeButton, deniedPerms, callbacks);
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog that explains the denial; its positive button opens the app's settings.
     */
    public static void showPermissionDeniedDialog(Object host, String rationale, int positiveButton,
                                                  int negativeButton, List<String> deniedPerms,
                                                  final RationaleCallbacks callbacks) {
        // The dialog needs an activity, so a fragment host must still be attached.
        final Activity activity = activityOf(host);
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in the system settings, where the user can
                        // grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                        if (callbacks != null) {
                            callbacks.onRationaleAccepted();
                        }
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callbacks != null) {
                            callbacks.onRationaleDenied();
                        }
                    }
                })
                .show();
    }

    /**
     * The dialog that explains the denial; both buttons only hand the answer to the callbacks.
     */
    public static void showRationaleDialog(Object host, String rationale, int positiveButton,
                                           int negativeButton, List<String> deniedPerms,
                                           final RationaleCallbacks callbacks) {
        // Unlike the settings dialog, this one needs non-null callbacks, and neither button asks
        // for the permission again by itself.
        new AlertDialog.Builder(activityOf(host))
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callbacks.onRationaleAccepted();
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callbacks.onRationaleDenied();
                    }
                })
                .show();
    }

    private static boolean shouldShowRationale(Object host, String perm) {
        // A fragment asks through its own method, and any other host goes through its activity.
        if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale(activityOf(host), perm);
    }

    private static Activity activityOf(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // Walks the class and each superclass, so annotated methods declared in a base class run
        // too.
        for (Class<?> type = receiver.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation != null && annotation.value() == requestCode) {
                    try {
                        // Lets private and package-private annotated methods be called. They are
                        // invoked with no arguments.
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        // An exception thrown inside the annotated method is unwrapped from
                        // InvocationTargetException and rethrown as the cause of a
                        // RuntimeException.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
