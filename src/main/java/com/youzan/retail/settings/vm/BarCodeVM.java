/*
 * Loads and edits bar code printing data. Each public method starts one BarCodePrintTask request
 * and adds its subscription to the subscriptions collection inherited from BaseVM. It then reports
 * through the one MutableLiveData of LiveResult that matches that operation. onNext handlers
 * publish with setValue, so the task observables must emit on the main thread; onError handlers
 * use postValue and may run on any thread. Requests are independent of each other, and callers
 * observe the field that matches the method they called.
 */
package com.youzan.retail.settings.vm;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.service.BarCodePrintTask;
import com.youzan.retail.settings.vo.BarCodePrinterVO;
import com.youzan.retail.settings.vo.BarCodeQRCodeVO;
import com.youzan.retail.settings.vo.BarCodeTemplateVO;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class BarCodeVM extends BaseVM {
    /**
     * Each field is written only by its matching method below and is never cleared, so an observer
     * that attaches later still receives the last result.
     */
    public final MutableLiveData<LiveResult<BarCodePrinterVO>> printerResult = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<List<BarCodeTemplateVO>>> templateListResult = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<Integer>> createTemplateResult = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<Boolean>> updateResult = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<List<BarCodeQRCodeVO>>> qrCodeListResult = new MutableLiveData<>();

    /**
     * onCompleted does nothing, so a request that completes without emitting leaves printerResult
     * unchanged; the same holds for every method here.
     */
    public void loadPrinters() {
        subscriptions.add(new BarCodePrintTask().queryPrinterPage(1)
                .subscribe(new Subscriber<BarCodePrinterVO>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        printerResult.postValue(LiveResult.Companion.failure(e));
                    }

                    @Override
                    public void onNext(BarCodePrinterVO barCodePrinterVO) {
                        printerResult.setValue(LiveResult.Companion.success(barCodePrinterVO));
                    }
                }));
    }

    /**
     * productCount is only forwarded to queryTemplateList, and each emitted list replaces the
     * previous value of templateListResult.
     */
    public void loadTemplates(int productCount) {
        subscriptions.add(new BarCodePrintTask().queryTemplateList(productCount)
                .subscribe(new Subscriber<List<BarCodeTemplateVO>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        templateListResult.postValue(LiveResult.Companion.failure(e));
                    }

                    @Override
                    public void onNext(List<BarCodeTemplateVO> listResult) {
                        templateListResult.setValue(LiveResult.Companion.success(listResult));

                    }
                }));
    }

    /**
     * Sends the template's fields as separate arguments in the order the task takes them, with
     * vo.id last; vo must be non-null.
     */
    public void updateTemplate(@NonNull BarCodeTemplateVO vo) {
        subscriptions.add(new BarCodePrintTask()
                .updateTemplate(vo.subTypeId, vo.sizeId, vo.showDate, vo.quickMark, vo.quickMarkName
                        , vo.name, vo.bottomRemark, vo.id)
                .subscribe(new Subscriber<Boolean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateResult.postValue(LiveResult.Companion.failure(e));
                    }

                    @Override
                    public void onNext(Boolean result) {
                        updateResult.setValue(LiveResult.Companion.success(result));
                    }
                }));
    }

    /**
     * The arguments are forwarded in the same order without checks, and the emitted Integer is
     * published unchanged as the success value.
     */
    public void createTemplate(String name, int subTypeId, int sizeId, int fourModel
            , String qrCode, String qrCodeName, String bottomRemark, String printerId) {
        subscriptions.add(new BarCodePrintTask()
                .createTemplate(name, subTypeId, sizeId, fourModel, qrCode, qrCodeName
                        , bottomRemark, printerId)
                .subscribe(new Subscriber<Integer>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        createTemplateResult.postValue(LiveResult.Companion.failure(e));
                    }

                    @Override
                    public void onNext(Integer id) {
                        createTemplateResult.setValue(LiveResult.Companion.success(id));
                    }
                }));
    }

    /**
     * Builds the QR code choices: the entry built from shopOnlineUrl always comes first, followed
     * by the returned BarCodeQRCodeVO when there is one.
     */
    public void loadQrCodes() {
        subscriptions.add(new BarCodePrintTask()
                .queryShopInfo()
                .subscribe(new Subscriber<BarCodeQRCodeVO>() {

                    @Override
                    public void onCompleted() {
                    }

                    // A failed request still posts a success that holds only the home entry, so
                    // observers never receive a failure from this method.
                    @Override
                    public void onError(Throwable e) {
                        List<BarCodeQRCodeVO> list = new ArrayList<>();
                        BarCodeQRCodeVO homeItem = new BarCodeQRCodeVO();
                        homeItem.link = RetailSettings.getString(RetailSettings.shopOnlineUrl);
                        homeItem.title = BaseApp.get().getString(R.string.setting_bar_code_template_edit_online_home);
                        list.add(homeItem);
                        qrCodeListResult.postValue(LiveResult.Companion.success(list));
                    }

                    @Override
                    public void onNext(BarCodeQRCodeVO qrCodeVO) {
                        List<BarCodeQRCodeVO> list = new ArrayList<>();
                        BarCodeQRCodeVO homeItem = new BarCodeQRCodeVO();
                        homeItem.link = RetailSettings.getString(RetailSettings.shopOnlineUrl);
                        homeItem.title = BaseApp.get().getString(R.string.setting_bar_code_template_edit_online_home);
                        list.add(homeItem);

                        // A null emission leaves a one-item list. Otherwise qrcodeUrl is copied
                        // into link, so both entries carry their target in the same field, and the
                        // list has two items.
                        if (qrCodeVO != null) {
                            qrCodeVO.link = qrCodeVO.qrcodeUrl;
                            qrCodeVO.title = BaseApp.get().getString(R.string.setting_bar_code_template_edit_wechat_public);
                            list.add(qrCodeVO);
                        }

                        qrCodeListResult.setValue(LiveResult.Companion.success(list));
                    }
                }));
    }
}
