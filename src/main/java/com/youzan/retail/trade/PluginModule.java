/*
 * On app start, registers the offline order and express company sync handlers with the SyncManager
 * singleton, each as both a data destination and a data source. The explicit casts choose which
 * registration method each call reaches for the same object. Registration comes before
 * syncClasses, which asks for ExpressCompanyBO to be synced.
 */
package com.youzan.retail.trade;

import com.youzan.retail.common.plugin.AppStart;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.trade.bo.ExpressCompanyBO;
import com.youzan.retail.trade.sync.ExpressCompanySyncHandler;
import com.youzan.retail.trade.sync.OfflineOrderSyncHandler;
import com.youzan.router.annotation.Plugin;

@Plugin
public class PluginModule {
    @AppStart
    public void onAppStarted() {
        OfflineOrderSyncHandler handler = new OfflineOrderSyncHandler();
        SyncManager.getInstance().registerDest((IDataDest) handler);
        SyncManager.getInstance().registerSource((IDataSource) handler);
        ExpressCompanySyncHandler expressCompanySyncHandler = new ExpressCompanySyncHandler();
        SyncManager.getInstance().registerDest((IDataDest) expressCompanySyncHandler);
        SyncManager.getInstance().registerSource((IDataSource) expressCompanySyncHandler);
        SyncManager.getInstance().syncClasses(ExpressCompanyBO.class);
    }

}
