/*
 * Static helpers that send content to printers through the DeviceManager singleton and turn print
 * error codes into toasts. For sale receipts, ESC printers are queried twice, with arguments 12
 * and then 8, and both lists must be non-empty. The receipt content is then wrapped with the head
 * and foot of a sale template and printed. Tag content follows the same two-step TSPL query, sends
 * one print job per row and zips the results into one list. showPrintError and showErrorCode map a
 * DeviceException's code to a message.
 */
package com.youzan.retail.device;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.interfaces.PrintSaleContent;
import com.youzan.retail.common.interfaces.PrintTagContent;
import com.youzan.retail.device.bo.SaleTemplateBO;
import com.youzan.retail.device.bo.SettingEntity;
import com.youzan.retail.device.service.PrinterTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public class PrinterUtil {


    /**
     * Looks up the devices synchronously. An empty or null list fails with code 1000; otherwise
     * the print call is made with null content and a true flag.
     */
    public static Observable<List<Integer>> printTestPage() {
        List<DeviceInfo> boxes = DeviceManager.getInstance().getMoneyBoxes(8);
        if (boxes == null || boxes.size() == 0) {
            return Observable.error(new DeviceException(1000, "no available devices"));
        } else {
            return DeviceManager.getInstance().printInfo(boxes, null, true);
        }
    }

    /**
     * Null content fails at once, before any device query is made.
     */
    public static Observable<List<Integer>> printSaleContent(final PrintSaleContent content, final boolean clearCash) {
        if (content == null || content.getPrintInfoList() == null) {
            return Observable.error(new DeviceException("printContent is null!"));
        }

        return DeviceManager.getInstance()
                .getEscPrinters(12)
                .flatMap(new Func1<List<DeviceInfo>, Observable<List<Integer>>>() {
                    @Override
                    public Observable<List<Integer>> call(List<DeviceInfo> devices) {
                        // The two queries fail with different codes, 999 when the first list is
                        // empty and 1000 when the second is. Both fall to the default branch of
                        // showErrorCode, so either one shows the unknown-error toast.
                        if (devices == null || devices.size() == 0) {
                            return Observable.error(new DeviceException(999, "no devices"));
                        }
                        return DeviceManager.getInstance()
                                .getEscPrinters(8)
                                .flatMap(new Func1<List<DeviceInfo>, Observable<List<Integer>>>() {
                                    @Override
                                    public Observable<List<Integer>> call(List<DeviceInfo> availableDevices) {
                                        if (availableDevices == null || availableDevices.size() == 0) {
                                            return Observable.error(
                                                    new DeviceException(1000, "no available devices"));
                                        } else {
                                            // The online flag is passed as true, so the sale
                                            // template's head and foot are added around the
                                            // receipt.
                                            return printToDevices(availableDevices, content.getPrintInfoList(),
                                                    clearCash, true);
                                        }
                                    }
                                });
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());

    }

    public static Observable<List<Integer>> printTagContent(final PrintTagContent content) {
        // Tag printing repeats the sale flow's two queries and error codes, but against TSPL
        // printers.
        if (content == null) return Observable.error(new DeviceException("printContent is null!"));

        return DeviceManager.getInstance()
                .getTsplPrinters(12)
                .flatMap(new Func1<List<DeviceInfo>, Observable<List<Integer>>>() {
                    @Override
                    public Observable<List<Integer>> call(List<DeviceInfo> devices) {
                        if (devices == null || devices.size() == 0) {
                            return Observable.error(new DeviceException(999, "no devices"));
                        }
                        return DeviceManager.getInstance()
                                .getTsplPrinters(8)
                                .flatMap(new Func1<List<DeviceInfo>, Observable<List<Integer>>>() {
                                    @Override
                                    public Observable<List<Integer>> call(List<DeviceInfo> availableDevices) {
                                        if (availableDevices != null && availableDevices.size() > 0) {
                                            List<Observable<List<Integer>>> list = new ArrayList<>();
                                            // Each tag row becomes its own print job on the same
                                            // device list.
                                            for (int i = 0; i < content.getTagContentRows().size(); i++) {
                                                list.add(DeviceManager.getInstance()
                                                        .printInfo(availableDevices, content.getTagContentRows().get(i), false));
                                            }

                                            // one print job per tag row, results merged into a single list
                                            return Observable.zip(list, new FuncN<List<Integer>>() {
                                                @Override
                                                public List<Integer> call(final Object... args) {
                                                    return mergeResults(args);
                                                }

                                                // Concatenates the lists in argument order, which is
                                                // row order, and skips any argument that is null or
                                                // not a list. Results [0] and [0, 1] become [0, 0,
                                                // 1].
                                                public List<Integer> mergeResults(Object... args) {
                                                    List<Integer> integers = new ArrayList<>();
                                                    for (Object object : args) {
                                                        if (object != null && object instanceof List) {
                                                            integers.addAll((List<Integer>) object);
                                                        }
                                                    }
                                                    return integers;
                                                }
                                            });
                                        }
                                        // Reached only when the second query returned null or an
                                        // empty list.
                                        return Observable.error(new DeviceException(1000, "no available devices"));
                                    }
                                });
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Builds the final line list: head lines, then the given content, then foot lines. Empty
     * content fails with a plain RuntimeException, which showPrintError reports as an unknown
     * error because it is not a DeviceException.
     */
    private static Observable<List<PrintInfoList>> buildPrintInfoList(final List<PrintInfoList> printInfoLists,
                                                                      boolean appendHeadFoot) {
        if (printInfoLists == null || printInfoLists.isEmpty()) {
            return Observable.error(new RuntimeException("empty content"));
        }

        // The template fetch is limited to three seconds. Without head and foot, a single null
        // entity is emitted, so the mapping below passes the content through unchanged.
        return (appendHeadFoot ? new PrinterTask().findSaleTemplate(1).timeout(3, TimeUnit.SECONDS)
                .map(new Func1<SaleTemplateBO, SettingEntity>() {
                    @Override
                    public SettingEntity call(SaleTemplateBO bo) {
                        SettingEntity entity = null;
                        // A template with an empty setting maps to a null entity, which later adds
                        // neither head nor foot.
                        if (!TextUtils.isEmpty(bo.setting)) {
                            entity = new Gson().fromJson(bo.setting, SettingEntity.class);
                        }

                        return entity;
                    }
                })
                .onErrorReturn(new Func1<Throwable, SettingEntity>() {
                    @Override
                    public SettingEntity call(Throwable throwable) {
                        // On any fetch, timeout or parse error, a default entity is built instead
                        // of failing the print: the head title is the stored shop name and the
                        // foot remark is the welcome hint.
                        String shopName = RetailSettings.getString(RetailSettings.shopName);
                        SettingEntity entity = new SettingEntity();

                        // head
                        SettingEntity.HeadEntity head = new SettingEntity.HeadEntity();
                        head.title = shopName;
                        entity.head = head;

                        // foot
                        SettingEntity.FootEntity foot = new SettingEntity.FootEntity();
                        foot.remark = BaseApp.get().getString(R.string.device_welcome_hint);
                        entity.foot = foot;

                        return entity;
                    }
                }) : Observable.<SettingEntity>just(null))
                .map(new Func1<SettingEntity, List<PrintInfoList>>() {
                    @Override
                    public List<PrintInfoList> call(SettingEntity entity) {
                        List<PrintInfoList> list = new ArrayList<>();
                        if (entity != null) {
                            if (entity.head != null) {
                                List<PrintInfoList> head = entity.head.print(BaseApp.get());
                                if (head != null && !head.isEmpty()) {
                                    list.addAll(head);
                                }
                            }
                        }
                        // The given content is always included, whatever the template supplies.
                        list.addAll(printInfoLists);
                        if (entity != null) {
                            if (entity.foot != null) {
                                List<PrintInfoList> foot = entity.foot.print(BaseApp.get());
                                if (foot != null && !foot.isEmpty()) {
                                    list.addAll(foot);
                                }
                            }
                        }
                        return list;
                    }
                });
    }

    /**
     * DeviceException codes get their specific message; any other throwable shows the
     * unknown-error toast.
     */
    public static void showPrintError(Throwable throwable) {
        if (throwable instanceof DeviceException) {
            showErrorCode(((DeviceException) throwable).getCode());
        } else {
            ToastUtil.show(BaseApp.get(), R.string.device_error_unknown);
        }
    }

    /**
     * Returns true only for code 0, which shows no toast. Codes 1 to 5 each have their own
     * message; -1 and every other value show the unknown-error toast.
     */
    public static boolean showErrorCode(int errorCode) {
        BaseApp app = BaseApp.get();

        boolean isSuccess = false;
        switch (errorCode) {
            case 0:
                isSuccess = true;
                break;
            case 1:
                ToastUtil.show(app, R.string.device_error_not_connect);
                break;
            case 4:
                ToastUtil.show(app, R.string.device_error_busy);
                break;
            case 5:
                ToastUtil.show(app, R.string.device_error);
                break;
            case 2:
                ToastUtil.show(app, R.string.device_error_out_of_pager);
                break;
            case 3:
                ToastUtil.show(app, R.string.device_error_not_support_action);
                break;
            case -1:
            default:
                ToastUtil.show(app, R.string.device_error_unknown);
                break;
        }

        return isSuccess;
    }

    /**
     * Builds the wrapped line list first, then prints the whole list to every given device with
     * the clear-cash flag.
     */
    private static Observable<List<Integer>> printToDevices(final List<DeviceInfo> devices,
                                                            List<PrintInfoList> printInfoLists,
                                                            final boolean clearCash,
                                                            boolean isOnline) {
        return buildPrintInfoList(printInfoLists, isOnline)
                .flatMap(new Func1<List<PrintInfoList>, Observable<List<Integer>>>() {
                    @Override
                    public Observable<List<Integer>> call(List<PrintInfoList> list) {
                        return DeviceManager.getInstance().printInfo(devices, list, clearCash);
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

}
