/*
 * Builds and sends sale orders from shared singletons: ShoppingCart supplies goods and bale items,
 * PromotionManager the available promotions, SaleProcessor the order info, guide and member, and
 * RetailSettings the store and cashier data. submitOfflineOrder assembles a camelCase JSON order
 * lazily on subscription, hands it to the router's offline_order method and writes the returned id
 * back into the current order info. createOrder instead flattens the same data into snake_case
 * form fields at call time and posts them through SaleService, whose points and cancellation calls
 * are passed through with their replies unwrapped.
 */
package com.youzan.retail.sale.http.task;

import android.text.TextUtils;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.DeviceUtil;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.sale.bo.SaleMemberBo;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.MemberType;
import com.youzan.retail.sale.enums.OfflinePayType;
import com.youzan.retail.sale.http.dto.BooleanDTO;
import com.youzan.retail.sale.http.dto.PointsCalculateRltDTO;
import com.youzan.retail.sale.http.dto.PointsSettingsDTO;
import com.youzan.retail.sale.http.dto.SaleOrderResultDTO;
import com.youzan.retail.sale.http.retrofit.SaleService;
import com.youzan.retail.sale.logic.PromotionManager;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.vo.BaleGoodsVO;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.sale.vo.ShoppingGuideBO;
import com.youzan.router.Navigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class SaleTask {

  private static final String TAG = SaleTask.class.getSimpleName();

  /**
   * Defers buildOfflineOrderJson until subscription, so the cart and settings are read then and
   * each subscription builds a fresh order; its checked exceptions reach the subscriber through
   * onError.
   */
  private Observable<JSONObject> buildOfflinePayObservable(final OfflinePayType offlinePayType) {
    return Observable
        .create(new Observable.OnSubscribe<JSONObject>() {
          public void call(Subscriber<? super JSONObject> subscriber) {
            try {
              JSONObject jsonObject = buildOfflineOrderJson(offlinePayType);
              subscriber.onNext(jsonObject);
              subscriber.onCompleted();
            } catch (TokenInvalidException | JSONException e) {
              subscriber.onError(e);
            }
          }
        });
  }

  /**
   * Returns null when the cart is empty, but an empty array when every entry is null or serializes
   * to null, so callers test both null and length.
   */
  private JSONArray buildOrderItemsJson() {
    List<GoodsSkuVO> skuVOs = ShoppingCart.getInstance().getExpandedGoods();
    JSONArray result = null;
    if (!skuVOs.isEmpty()) {
      result = new JSONArray();
      for (GoodsSkuVO item : skuVOs) {
        if (item == null) {
          continue;
        }
        JSONObject temp = item.toJson();
        if (temp != null) {
          result.put(temp);
        }
      }
    }
    return result;
  }

  /**
   * Fails fast with TokenInvalidException before anything else when kdtId is missing or not
   * positive; optional fields such as cashier, guide, pay way, requestId, items and promotions are
   * left out rather than sent as null or empty.
   */
  private JSONObject buildOfflineOrderJson(OfflinePayType offlinePayType) throws TokenInvalidException, JSONException {
    JSONObject root = new JSONObject();

    Long mKdtId = RetailSettings.getLong(RetailSettings.kdtId);
    if(mKdtId == null || mKdtId <= 0){
      throw new TokenInvalidException();
    }
    root.put("kdtId", mKdtId);

    Long accountId = RetailSettings.getLong(RetailSettings.accountId);
    if (accountId != null) {
      root.put("cashierId", String.valueOf(accountId));
    }

    String nickName = RetailSettings.getString(RetailSettings.nickName);
    if(!TextUtils.isEmpty(nickName)) {
      root.put("cashierName", nickName);
    }

    ShoppingGuideBO shoppingGuideBO = SaleProcessor.getInstance().getShoppingGuide();
    if (shoppingGuideBO != null) {
      root.put("saleId", shoppingGuideBO.adminId);
      root.put("saleName", shoppingGuideBO.name);
    }

    root.put("deviceId", DeviceUtil.getOsVersion(BaseApp.get()));
    // The timestamp is the device clock when the JSON is built, which is subscription time for
    // submitOfflineOrder.
    root.put("createTime", System.currentTimeMillis());

    if (offlinePayType != null) {
      root.put("payWay", offlinePayType.getOfflinePayType());
      root.put("payWayName", offlinePayType.getOfflinePayDesc());
    }

    SaleOrderInfoBO orderInfo = SaleProcessor.getInstance().getOrderInfo();
    // type, payment and originAmount are sent as strings, while realAmount and changeAmount keep
    // their own types.
    root.put("type", String.valueOf(orderInfo.type));
    root.put("payment", String.valueOf(orderInfo.paymentPrice));
    root.put("originAmount", String.valueOf(orderInfo.originalPrice));
    root.put("realAmount", orderInfo.receivedPrice);
    root.put("changeAmount", orderInfo.getChangePrice());
    if (!TextUtils.isEmpty(orderInfo.requestId)) {
      root.put("requestId", orderInfo.requestId);
    }

    JSONArray items = buildOrderItemsJson();
    if (items != null && items.length() > 0) {
      root.put("orderItemInfos", items);
    }

    JSONArray promotions = buildPromotionsJson();
    if (promotions != null && promotions.length() > 0) {
      root.put("promotionInfos", promotions);
    }
    return root;
  }

  /**
   * Unlike buildOrderItemsJson it never returns null: selected promotions come first, then bale
   * goods, and null entries or null JSON are skipped, so an empty result means neither source
   * added anything.
   */
  private JSONArray buildPromotionsJson() {
    JSONArray result = new JSONArray();
    // A null or empty promotion list just adds nothing before the bale goods are appended.
    List<SalePromotionBO> selected = PromotionManager.getInstance().filterByAvailable(true);
    if (selected != null && !selected.isEmpty()) {
      for (SalePromotionBO item : selected) {
        if (item == null) {
          continue;
        }
        JSONObject temp = item.toJson();
        if (temp != null) {
          result.put(temp);
        }
      }
    }
    List<BaleGoodsVO> baleGoodsVOs = ShoppingCart.getInstance().getBaleGoods();
    if (baleGoodsVOs != null && !baleGoodsVOs.isEmpty()) {
      for (BaleGoodsVO vo : baleGoodsVOs) {
        if (vo == null) {
          continue;
        }
        JSONObject temp = vo.toJson();
        if (temp != null) {
          result.put(temp);
        }
      }
    }
    return result;
  }

  /**
   * @param offlinePayType may be null, then the order is sent without pay way
   */
  public Observable<String> submitOfflineOrder(final OfflinePayType offlinePayType) {
    return buildOfflinePayObservable(offlinePayType)
        .flatMap(new Func1<JSONObject, Observable<String>>() {
          // The router's return value is cast unchecked; if the registered method returns
          // something other than an Observable, the ClassCastException reaches onError through
          // flatMap.
          @Override public Observable<String> call(JSONObject jsonObject) {
            return (Observable<String>) Navigator
                .invokeMethod("offline_order", jsonObject.toString());
          }
        })
        .doOnNext(new Action1<String>() {
          @Override public void call(String orderId) {
            // Mutating the shared order info here means a later createOrder sends this id as
            // order_no together with the offline type.
            SaleOrderInfoBO orderInfo = SaleProcessor.getInstance().getOrderInfo();
            // Runs before subscribers see the id, so the current order already holds it and is
            // marked offline when they do.
            orderInfo.orderNo = orderId;
            orderInfo.type = SaleOrderInfoBO.OFFLINE;
          }
        });
  }

  /**
   * 获取当前积分
   *
   * @param orderNo 商城订单号，非订单ID
   * @param buyerId 会员ID
   */
  public Observable<PointsCalculateRltDTO> calculatePoints(String orderNo, long buyerId) {
    // Unlike PayTask, no kdtId check is made before the request.
    return NetFactory.createService(SaleService.class)
        .calculatePoints(orderNo, buyerId)
        .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<PointsCalculateRltDTO>, PointsCalculateRltDTO>());
  }

  /**
   * reason is sent as the remark field, first, matching SaleService.cancelOrder's parameter order.
   */
  public Observable<BooleanDTO> cancelOrder(String reason, String orderNo) {
    return NetFactory.createService(SaleService.class)
        .cancelOrder(reason, orderNo).compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<BooleanDTO>, BooleanDTO>());
  }

  /**
   * Everything is read eagerly at call time, not on subscription, so the request carries a
   * snapshot of the current order; kdtId is not read here, and a JSONException while building
   * returns an error Observable instead of throwing.
   */
  public Observable<SaleOrderResultDTO> createOrder() {
    Map<String, String> params = new HashMap<>();
    try {
      Long accountId = RetailSettings.getLong(RetailSettings.accountId);
      if (accountId != null) {
        params.put("cashier_id", String.valueOf(accountId));
      }

      String nickName = RetailSettings.getString(RetailSettings.nickName);
      if(!TextUtils.isEmpty(nickName)) {
        params.put("cashier_name", nickName);
      }
      params.put("device_id", DeviceUtil.getOsVersion(BaseApp.get()));

      SaleProcessor processor = SaleProcessor.getInstance();
      SaleOrderInfoBO orderInfo = processor.getOrderInfo();
      // With points in use, a single asset entry of type code 5 carries pointsPrice, and the array
      // is sent as a JSON string because form fields are strings.
      if (processor.isPoints()) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("assetType", 5);
        jsonObject.put("assetTotalAmount", orderInfo.pointsPrice);
        jsonArray.put(jsonObject);
        params.put("assets", jsonArray.toString());
      }
      // Identifiers are sent only when present; after submitOfflineOrder, orderNo holds the id it
      // received, so that id is sent here.
      if (!TextUtils.isEmpty(orderInfo.orderNo)) {
        params.put("order_no", orderInfo.orderNo);
      }
      if (!TextUtils.isEmpty(orderInfo.orderId)) {
        params.put("order_id", orderInfo.orderId);
      }
      if (!TextUtils.isEmpty(orderInfo.requestId)) {
        params.put("request_id", orderInfo.requestId);
      }
      if (orderInfo.saleId != null) {
        params.put("sale_id", orderInfo.saleId.toString());
      }
      params.put("type", String.valueOf(orderInfo.type));
      params.put("remark", "");
      params.put("payment", String.valueOf(orderInfo.paymentPrice));
      params.put("origin_amount", String.valueOf(orderInfo.originalPrice));
      params.put("promotion_amount", String.valueOf(orderInfo.discountPrice));

      // Items and promotions are serialized to JSON strings; an empty cart yields a null array and
      // no order_item_infos field.
      JSONArray items = buildOrderItemsJson();
      if (items != null && items.length() > 0) {
        params.put("order_item_infos", items.toString());
      }

      JSONArray promotions = buildPromotionsJson();
      if (promotions != null && promotions.length() > 0) {
        params.put("promotion_infos", promotions.toString());
      }

      // For example, a member whose memberType is null gets no memberType key and falls into the
      // else branch, so cardNo is sent; only LEVEL_CARD sends level and levelGroup instead.
      SaleMemberBo member = processor.getMember();
      if (member != null) {
        JSONObject memberObject = new JSONObject();
        memberObject.put("buyerId", member.buyId);
        memberObject.put("name", member.name);
        memberObject.put("mobile", member.mobile);
        if (member.memberType != null) {
          memberObject.put("memberType", member.memberType.getType());
        }
        if (member.memberType == MemberType.LEVEL_CARD) {
          memberObject.put("level", member.level);
          memberObject.put("levelGroup", member.levelGroup);
        } else {
          memberObject.put("cardNo", member.cardNo);
        }
        params.put("member", memberObject.toString());
      }

    } catch (JSONException e) {
      return Observable.error(e);
    }
    return NetFactory.createService(SaleService.class).createOrder(
        params
    ).compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<SaleOrderResultDTO>, SaleOrderResultDTO>());
  }

  public Observable<PointsSettingsDTO> getPointsSettings() {
    // The source field is a fixed string rather than a caller argument.
    return NetFactory.createService(SaleService.class)
        .getPointsSettings("retail-app-hd")
        .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<PointsSettingsDTO>, PointsSettingsDTO>());
  }

}
