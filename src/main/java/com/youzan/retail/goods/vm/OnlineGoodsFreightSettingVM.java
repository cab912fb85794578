/*
 * A BaseVM subclass whose only state is an OnlineGoodsTask created along with it.
 */
package com.youzan.retail.goods.vm;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;

public class OnlineGoodsFreightSettingVM extends BaseVM {

    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();
}
