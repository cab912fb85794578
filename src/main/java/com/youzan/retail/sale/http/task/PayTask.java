/*
 * Wraps PayService calls into Observables of ready-to-use pay results. Each public method first
 * reads kdtId from RetailSettings and, if it is missing or not positive, returns an error
 * Observable carrying TokenInvalidException without touching the network. Otherwise it creates a
 * PayService, passes the kdtId with the caller's arguments, and unwraps the reply with
 * NetCarmenObjectTransformer. Query and third-party pay replies are converted to PayResultDTO, and
 * the QR code reply is turned into a bitmap.
 */
package com.youzan.retail.sale.http.task;

import android.graphics.Bitmap;
import android.util.Pair;

import com.google.zxing.WriterException;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.QrcodeUtil;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.sale.enums.MarkPayType;
import com.youzan.retail.sale.http.dto.PayQueryRltDTO;
import com.youzan.retail.sale.http.dto.PayResultDTO;
import com.youzan.retail.sale.http.retrofit.PayService;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public final class PayTask {


	/**
	 * markPayType is dereferenced while the call is built, so a null throws at once instead of
	 * reaching onError.
	 */
	public Observable<PayResultDTO> paySymbol(MarkPayType markPayType, long payAmount, String orderNo) {
		Long mKdtId = RetailSettings.getLong(RetailSettings.kdtId);
		// The setting is read when the method is called, not on subscription, so re-subscribing to
		// the returned Observable reuses this kdtId.
		if(mKdtId == null || mKdtId <= 0){
			return Observable.error(new TokenInvalidException());
		}

		return NetFactory.createService(PayService.class)
				.paySymbol(markPayType.getMarkPayTypeValue(), payAmount, orderNo, mKdtId)
				.compose(new NetCarmenObjectTransformer<>());
	}

	public Observable<PayResultDTO> queryPayResult(String orderNo) {
		Long mKdtId = RetailSettings.getLong(RetailSettings.kdtId);
		if(mKdtId == null || mKdtId <= 0){
			return Observable.error(new TokenInvalidException());
		}

		return NetFactory.createService(PayService.class)
				.queryPayResult(orderNo, mKdtId)
				.compose(new NetCarmenObjectTransformer<>())
				.map(new Func1<PayQueryRltDTO, PayResultDTO>() {
					@Override public PayResultDTO call(PayQueryRltDTO payQueryRltDTO) {
						// A null body maps to a null emission instead of an error, so subscribers
						// must handle null.
						return payQueryRltDTO == null ? null :payQueryRltDTO.toPayResult();
					}
				});
	}

	public Observable<Pair<Bitmap,String>> fetchPayQrCode(String orderNo, long payAmount){
		Long mKdtId = RetailSettings.getLong(RetailSettings.kdtId);
		if(mKdtId == null || mKdtId <= 0){
			return Observable.error(new TokenInvalidException());
		}

		return NetFactory.createService(PayService.class)
				.fetchPayQrCode(orderNo, mKdtId, payAmount)
				.compose(new NetCarmenObjectTransformer<>())
				.flatMap(new Func1<String, Observable<Pair<Bitmap,String>>>() {
					@Override
					public Observable<Pair<Bitmap,String>> call(String data) {
						try {
							// Only malformed JSON raises JSONException here; an absent url key
							// does not.
							String url = new JSONObject(data).optString("url");
							// The url is returned next to its bitmap so callers get both the image
							// and the encoded text.
							return Observable.just(new Pair<Bitmap, String>(QrcodeUtil.createQrBitmap(url),url));
						} catch (JSONException | WriterException e) {
							// Returning an error Observable instead of throwing ends the stream
							// through onError with the original exception.
							return Observable.error(e);
						}
					}
				});
	}

	public Observable<PayResultDTO> storeCardPay(String orderNo, long payAmount, long buyerId){
		Long mKdtId = RetailSettings.getLong(RetailSettings.kdtId);
		if(mKdtId == null || mKdtId <= 0){
			return Observable.error(new TokenInvalidException());
		}

		return NetFactory.createService(PayService.class)
				.storeCardPay(orderNo, mKdtId, payAmount, buyerId)
				.compose(new NetCarmenObjectTransformer<>());
	}

	public Observable<PayResultDTO> cashPay(String orderNo, long realPay, long requestPay, long change) {
		Long mKdtId = RetailSettings.getLong(RetailSettings.kdtId);
		if(mKdtId == null || mKdtId <= 0){
			return Observable.error(new TokenInvalidException());
		}

		// requestPay is sent as pay_amount and sits between realPay and change, all longs, so
		// argument order must match PayService.cashPay.
		return NetFactory.createService(PayService.class)
				.cashPay(orderNo, mKdtId, realPay, requestPay, change)
				.compose(new NetCarmenObjectTransformer<>());
	}

	public Observable<PayResultDTO> thirdPay(String orderNo, long payAmount, String authCode) {
		Long mKdtId = RetailSettings.getLong(RetailSettings.kdtId);
		if(mKdtId == null || mKdtId <= 0){
			return Observable.error(new TokenInvalidException());
		}

		// Explicit type arguments name the PayQueryRltDTO reply, which map then converts as in
		// queryPayResult.
		return NetFactory.createService(PayService.class)
				.thirdPay(orderNo, mKdtId, payAmount, authCode)
				.compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<PayQueryRltDTO>, PayQueryRltDTO>())
				.map(new Func1<PayQueryRltDTO, PayResultDTO>() {
					@Override
					public PayResultDTO call(PayQueryRltDTO payQueryRltDTO) {
						return payQueryRltDTO == null ? null : payQueryRltDTO.toPayResult();
					}
				});
	}
}
