/*
 * Exposes staff and shift-handover actions to other modules through router @Call entry points,
 * most of which return an RxJava Observable. atWorking reports whether a shift is active, and
 * handoverForSwitch builds on it to finish a shift. The two handover entry points share one
 * confirm dialog. That dialog prints the receipt, logs out through the router and reopens the
 * relogin screen in a fresh task. The staff searches return a fetched page as JSON, and one of
 * them keeps only staff with role 11, 1 or 8. startWork stores the handover switch before it
 * starts a shift for those same roles.
 */
package com.youzan.retail.staff;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.RoleUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.staff.bo.HandoverBO;
import com.youzan.retail.staff.bo.HandoverDetailBO;
import com.youzan.retail.staff.bo.StaffAdminBO;
import com.youzan.retail.staff.bo.StaffBO;
import com.youzan.retail.staff.bo.StaffListBO;
import com.youzan.retail.staff.bo.StaffRoleBO;
import com.youzan.retail.staff.service.SettingHandOverTask;
import com.youzan.retail.staff.service.StaffCashierTask;
import com.youzan.retail.staff.service.StaffHandoverTask;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class RemoteApi {

    @Call("staff_at_working")
    public static Observable<Boolean> atWorking() {
        // With no stored store id, or a zero one, no handover check is made and false is emitted.
        // The null test must come first, because comparing the boxed Long with 0 unboxes it.
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId == null || kdtId == 0) {
            return Observable.just(false);
        }
        return new StaffHandoverTask().checkHandoverActive();
    }

    @Call
    public static void handover(WebView webView, String staffBo) {
        // The staffBo argument is not used; a null WebView ends the call, because its context is
        // needed for the dialog.
        if (webView == null) return;
        showHandoverDialog(webView.getContext());
    }

    @Call
    public static void handoverForLogout(Context context) {
        showHandoverDialog(context);
    }

    private static void showHandoverDialog(final Context context) {
        // The title and the last listener argument are null; the one listener given starts the
        // receipt print.
        DialogUtil.createAlertDialog(context,
                null,
                context.getString(R.string.staff_handover_message_confirm),
                context.getString(R.string.staff_handover_message_ok),
                context.getString(R.string.staff_handover_message_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout is driven by onNext and onError, not by onCompleted, which only
                        // writes the handover log; a print error still logs the user out.
                        new StaffHandoverTask().printHandoverReceipt(context).subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                                String phoneNumber = RetailSettings.accountMobile;
                                String accountId = RetailSettings.accountId;
                                String kdtId = RetailSettings.kdtId;
                                Date currentDate = new Date();
                                // The three RetailSettings fields are logged as they are, with the
                                // current time formatted as yyyy-MM-dd HH:mm:ss and the platform
                                // fixed to PAD.
                                Log.info("HAND_OVER_INFO:", "交班信息: phone: " + phoneNumber + " accountId: " + accountId + " kdiId: " + kdtId + " platform: PAD" + " time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentDate));
                            }

                            @Override
                            public void onError(Throwable e) {
                                logout(context);
                            }

                            @Override
                            public void onNext(Object o) {
                                logout(context);
                            }
                        });
                    }
                },
                null,
                true
        );
    }

    /**
     * Casts the router's logout result to a raw Observable. Success and failure both lead to
     * relogin, and a failure also shows its message in a short toast.
     */
    private static void logout(final Context context) {
        ((Observable) Navigator.invokeMethod("logout")).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                relogin(context);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                relogin(context);
                Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void relogin(Context context) {
        // NEW_TASK with CLEAR_TASK clears the existing task, so relogin becomes the root activity
        // and Back cannot reach the earlier session's screens; NEW_TASK also lets a non-activity
        // context start it.
        Navigator.ActivityRouter navigator = new Navigator.Builder(context).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK).build();
        navigator.navigateTo("//account/relogin");
    }

    @Call
    public static void handoverPrint(WebView webView, String staffJsonStr) {
        // A null WebView or empty JSON ends the call. Malformed JSON is caught and printed, which
        // leaves staffAdminBO null, so nothing is printed.
        if (webView == null || TextUtils.isEmpty(staffJsonStr)) return;
        Gson gson = new Gson();
        StaffAdminBO staffAdminBO = null;
        try {
            staffAdminBO = gson.fromJson(staffJsonStr, StaffAdminBO.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (staffAdminBO != null) {
            final Context context = webView.getContext();
            // Only failures reach the user, as a toast with the error message; the emitted list
            // and completion are ignored.
            new StaffHandoverTask().printHandoverReceiptById(context, staffAdminBO.workId)
                    .subscribe(new Subscriber<List<Integer>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show(context, e.getMessage());
                        }

                        @Override
                        public void onNext(List<Integer> integers) {

                        }
                    });
        }
    }

    @Call("search_staff")
    public static Observable<String> searchStaff(int pageNum, int pageSize) {
        // fetchStaffList takes pageSize first and pageNum second, the reverse of this method's
        // parameters.
        return new StaffCashierTask().fetchStaffList(pageSize, pageNum).map(new Func1<StaffListBO, String>() {
            @Override
            public String call(StaffListBO staffListBO) {
                return new Gson().toJson(staffListBO);
            }
        });
    }

    @Call("search_staff_cashier_above")
    public static Observable<String> searchStaffCashierOnly(int pageNum, int pageSize) {
        return new StaffCashierTask().fetchStaffList(pageSize, pageNum).map(new Func1<StaffListBO, String>() {
            @Override
            public String call(StaffListBO staffListBO) {
                // Keeps each staff member with at least one role of id 11, 1 or 8, and the break
                // adds each member only once; null entries and members without roles are dropped.
                // For example, staffs [A with role 2, B with roles 11 and 1, null] becomes [B].
                List<StaffBO> filterStaffBO = new ArrayList<>();
                if (staffListBO != null) {
                    if (staffListBO.staffs != null && staffListBO.staffs.size() > 0) {
                        for (StaffBO staffBO :
                                staffListBO.staffs) {
                            if (staffBO != null) {
                                if (staffBO.roles != null && staffBO.roles.size() > 0) {
                                    for (StaffRoleBO role :
                                            staffBO.roles) {
                                        if (role.roleId == 11 || role.roleId == 1 || role.roleId == 8) {
                                            filterStaffBO.add(staffBO);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Only staffs is replaced, while total and pageSize stay as fetched, so
                        // total can exceed the filtered count. A null or empty list is serialized
                        // unchanged.
                        staffListBO.staffs = filterStaffBO;
                    }
                }
                return new Gson().toJson(staffListBO);
            }
        });
    }

    @Call
    public static Observable<Boolean> handoverForSwitch() {
        // Emits true only when a shift is active and finishWork returns a non-null detail. With no
        // active shift it emits false without calling finishWork, and errors from either step pass
        // through.
        return atWorking().flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final Boolean isWorking) {
                if (isWorking) {
                    return new StaffHandoverTask().finishWork().map(new Func1<HandoverDetailBO, Boolean>() {
                        @Override
                        public Boolean call(HandoverDetailBO handoverDetailBO) {
                            if (handoverDetailBO != null) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                }
                return Observable.just(false);
            }
        });
    }

    @Call("staff_start_work")
    public static Observable<Boolean> startWork() {
        // The config fetch and the start-work call are each retried up to 2 times.
        return new SettingHandOverTask().fetchHandoverConfig()
                .retry(2L)
                .flatMap(new Func1<HandoverBO, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(HandoverBO handoverBO) {
                        // Status 1 turns handover on; any other value turns it off, including the
                        // 0 left when the field is absent. The switch is saved before the role
                        // check, so it is stored for every role.
                        boolean handOverOn = handoverBO.status == 1;
                        RetailSettings.setBoolean(RetailSettings.settingHandover, handOverOn);
                        // The same role ids as in searchStaffCashierOnly decide whether a shift is
                        // started.
                        boolean isCashier = RoleUtil.hasRole(11) || RoleUtil.hasRole(1) || RoleUtil.hasRole(8);
                        if (handOverOn && isCashier) {
                            StaffHandoverTask staffHandoverTask = new StaffHandoverTask();
                            return staffHandoverTask.startWorkWithResult().retry(2L);
                        }

                        // With handover off or none of those roles, the call succeeds with true
                        // and starts no shift; a config fetch that fails on all three attempts
                        // emits an error instead.
                        return Observable.just(true);
                    }
                });
    }
}
