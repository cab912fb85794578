/*
 * Declares a constant holder made only of nested interfaces that group names. Every nested
 * interface is empty, so the type defines no values and callers can only reference the names.
 */
package com.youzan.retail.goods.constant;

public interface GoodsConstant {

    interface Url {
    }

    interface ACTION {
    }

    interface INTENT_ACTION {
    }

    interface EXTRA_KEYS {
    }

    interface POINTS {
    }

    interface ONLINE_GOODS_SOLD_STATUS {
    }

    interface ONLINE_GOODS_DISPLAY {
    }

    interface ONLINE_GOODS_TYPE {
    }

    interface ONLINE_GOODS_BIZ_MARK_CODE {
    }

    interface ONLINE_GOODS_EFFECTIVE_TYPE {
    }

    interface ONLINE_GOODS_ACCOUNT_DISCOUNT {
    }

    interface ONLINE_GOODS_GROUP_TYPE {
    }

    interface ONLINE_GOODS_SOLD_TIME {
    }

    interface ONLINE_GOODS_SELL_TYPE {
    }

    interface ONLINE_GOODS_VALUATION_TYPE {
    }
}
