/*
 * Groups constants under four nested interfaces, each of them empty.
 */
package com.youzan.retail.verify;

public interface VerifyConstant {
    interface ACTION {
    }

    interface ARGS {
    }

    interface Points {
    }

    interface RxbusAction {
    }

}
