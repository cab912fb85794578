/*
 * Syncs the express company list. fetchData pulls the list through ShipmentsTask and packs its
 * JSON into a one-element DataSource. saveData writes that single string into RetailSettings under
 * settingExpressCompany.
 */
package com.youzan.retail.trade.sync;

import android.support.annotation.NonNull;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.trade.bo.ExpressCompanyBO;
import com.youzan.retail.trade.service.ShipmentsTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * desc:此类主要是获取执行数据拉取和保存
 */
public class ExpressCompanySyncHandler implements IDataDest, IDataSource {
    @NonNull
    @Override
    public Observable<DataSource> fetchData() {
        // A null ExpressCompanyBO maps to a null DataSource. Otherwise the list holds exactly one
        // JSON string, and the second DataSource argument is false.
        return new ShipmentsTask().getExpressCompanies().map(new Func1<ExpressCompanyBO, DataSource>() {
            @Override
            public DataSource call(ExpressCompanyBO expressCompanyBO) {
                DataSource dataSource = null;
                if (expressCompanyBO != null) {
                    final List<String> data = new ArrayList<>(1);
                    data.add(expressCompanyBO.getJsonData());
                    dataSource = new DataSource(data, false);
                }
                return dataSource;
            }
        });
    }

    @NonNull
    @Override
    public Observable<Boolean> saveData(List list) {
        // Requires a non-empty list whose first element is a String, which is the shape fetchData
        // produces. Only that element is stored, and the return value of setValue becomes the
        // emitted Boolean.
        return Observable.just(RetailSettings.setValue(RetailSettings.settingExpressCompany, (String) list.get(0)));
    }

    @Override
    public void notifySynced(boolean result) {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public boolean needsSync() {
        // Reports that a sync is needed on every check.
        return true;
    }

    @NonNull
    @Override
    public Class getEventClass() {
        return ExpressCompanyBO.class;
    }
}
