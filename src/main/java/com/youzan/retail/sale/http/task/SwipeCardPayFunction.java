/*
 * Turns a pay result into a card swipe on the attached POS device, stamping the device request
 * with the result's asset detail number.
 */
package com.youzan.retail.sale.http.task;

import android.text.TextUtils;

import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.SwipeCardEntity;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.http.dto.PayResultDTO;

import rx.Observable;
import rx.functions.Func1;

class SwipeCardPayFunction implements Func1<PayResultDTO, Observable<Object>> {

	/**
	 * Must be set before call runs; each call overwrites its order number in place.
	 */
	SwipeCardEntity  swipeCardEntity;

	@Override
	public Observable<Object> call(PayResultDTO dto) {
		// A null or empty asset detail number, or a missing cashier device, ends the stream with a
		// DeviceException carrying a localized message instead of swiping.
		String orderName = dto.getAssetDetailNo();
		if (TextUtils.isEmpty(orderName)) {
			return Observable.error(new DeviceException(
					BaseApp.get().getString(R.string.sale_pos_pay_failed)));
		} else {
			final ICashier cashier = DeviceManager.getInstance().getCashier();
			if (cashier == null) {
				return Observable.error(new DeviceException(
						BaseApp.get().getString(R.string.sale_tips_not_pos)));
			}else {
				swipeCardEntity.setOrderNum(orderName);
				return cashier.swipeCard(swipeCardEntity);
			}

		}
	}
}
