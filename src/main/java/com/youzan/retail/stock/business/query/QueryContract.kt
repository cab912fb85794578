/*
 * Declares empty Presenter and View interfaces for the stock query screen; neither one declares
 * any members.
 */
package com.youzan.retail.stock.business.query

interface QueryContract {
    interface Presenter {

    }

    interface View {

    }
}
