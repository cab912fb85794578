/*
 * Base class for the shipping forms that ShipmentsFragment embeds. onCreate reads the order
 * number, store id and selected goods from the arguments, and works out the item id list and the
 * total amount. Subclasses use these fields, buildGoodsJson and navigateAfterShipment to implement
 * submit().
 */
package com.youzan.retail.trade.ui.shipments;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.vo.ShipmentsGoodsVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShipmentsWayFragment extends BaseFragment {
    /**
     * Holds -1 unless a subclass assigns it; nothing in this class changes it.
     */
    protected int expressType = -1;
    protected ArrayList<ShipmentsGoodsVO> selectedGoods;
    protected String orderNo;
    /**
     * Stays "" when no goods are passed; otherwise it takes the Arrays.toString form, such as
     * "[11, 12]".
     */
    protected String itemIds = "";
    /**
     * The sum of the selected goods' total prices, rounded half up to a whole number.
     */
    protected long totalAmount;
    protected String storeId;

    /**
     * Returns a JSON array with one object per non-null selected good, holding five fields. It
     * returns "" when goods are null or JSON building fails; an empty selection gives "[]".
     */
    protected String buildGoodsJson() {
        if (selectedGoods == null) {
            return "";
        }
        try {
            JSONArray goodsJson = new JSONArray();
            for (ShipmentsGoodsVO vo : selectedGoods) {
                if (vo == null) {
                    continue;
                }
                JSONObject goodsObject = new JSONObject();
                goodsObject.put("goodsId", vo.goodsId);
                goodsObject.put("goodsType", vo.goodsType);
                goodsObject.put("itemId", vo.itemId);
                goodsObject.put("num", vo.num);
                goodsObject.put("price", vo.price);
                goodsJson.put(goodsObject);
            }
            return goodsJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Publishes two bundles in order: first one that opens the detail for the order, then one that
     * asks "//trade/new_list" to refresh.
     */
    protected void navigateAfterShipment() {
        ToastUtil.show(getContext(), getString(R.string.trade_shipments_success));
        Bundle detailBundle = new Bundle();
        detailBundle.putString("TO_DETAIL_ROUTER", "//trade/detail");
        detailBundle.putString("EXTRA_TRADE_NO", orderNo);
        detailBundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
        setBundle(detailBundle);

        Bundle listBundle = new Bundle();
        //刷新列表
        listBundle.putString("TO_LIST_DATA", "//trade/new_list");
        listBundle.putString("REFRESH_LIST", "REFRESH_LIST");
        setBundle(listBundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default: orderNo and storeId null, itemIds ""
        // and totalAmount 0.
        if (bundle == null) {
            return;
        }
        NewTradeBO trade = bundle.getParcelable("EXTRA_TRADE_NO");
        if (trade != null && trade.mainOrderInfo != null) {
            orderNo = trade.mainOrderInfo.orderNo;
        }
        storeId = bundle.getString("EXTRA_STORE_ID");
        selectedGoods = bundle.getParcelableArrayList("EXTRA_SELECT_GOODS");
        if (selectedGoods != null) {
            List<Object> ids = new ArrayList<>();
            BigDecimal totalPrice = new BigDecimal(0);
            for (ShipmentsGoodsVO vo : selectedGoods) {
                if (vo == null) {
                    continue;
                }
                ids.add(vo.itemId);
                totalPrice = totalPrice.add(vo.getTotalPrice());
            }
            // Example: totals of 10.5 and 3.2 add to 13.7, which rounds half up to 14.
            totalAmount = totalPrice.setScale(0,
                    BigDecimal.ROUND_HALF_UP).longValue();
            itemIds = Arrays.toString(ids.toArray());
        }
    }


    /**
     * Called by ShipmentsFragment when its confirm button is tapped.
     */
    protected abstract void submit();
}
