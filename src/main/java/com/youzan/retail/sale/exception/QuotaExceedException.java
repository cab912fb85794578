/*
 * Cart error for an exceeded purchase quota; the no-argument form uses a plain resource message,
 * while the int form formats the quota into another.
 */
package com.youzan.retail.sale.exception;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.sale.R;

/**
 * 限购数量不足
 */

public class QuotaExceedException extends ShopCartException {


    public QuotaExceedException() {
        super(BaseApp.get().getString(R.string.sale_quota));
    }

    public QuotaExceedException(int quota) {
        super(BaseApp.get().getString(R.string.sale_quota_format, quota));
    }

}
