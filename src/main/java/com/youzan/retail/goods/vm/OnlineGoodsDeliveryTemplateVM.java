/*
 * Builds readable region descriptions for the pricing rules of a delivery template and publishes
 * the template through LiveData. TemplateSubscriber receives the template from an Rx stream and
 * calls buildRegionDesc on its vm for each rule, writing the text back into that rule. It then
 * posts the whole template, or posts the stream error as a failure. It uses postValue, so its
 * callbacks may run off the main thread.
 */
package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.http.dto.DeliveryTemplateItemDTO;
import com.youzan.retail.goods.http.dto.FreightRangeDTO;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.Subscriber;

public class OnlineGoodsDeliveryTemplateVM extends BaseVM {

    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();
    /**
     * Observers receive either a success holding the template, which may be null, or a failure
     * holding the stream error.
     */
    public MutableLiveData<LiveResult<DeliveryTemplateItemDTO>> deliveryTemplateResult = new MutableLiveData<>();

    /**
     * Makes three passes over the same entries. The first collects province-only entries, the
     * second groups province-plus-city entries without a county by province, and the third groups
     * county entries by city; the groups are then joined with 、 in that order. For entries (A),
     * (B, X), (B, Y) and (X, Z), read as province, city and county, the result is A、B(X，Y)、X(Z).
     */
    final String buildRegionDesc(@Nullable List<FreightRangeDTO.RegionInfo> regionInfos) {

        if (regionInfos == null) {
            // A null list gives a null description, while an empty list gives an empty
            // description.
            return null;
        }

        //省的列表
        List<String> provinceList = new ArrayList<>();
        for (FreightRangeDTO.RegionInfo info : regionInfos) {
            if (TextUtils.isEmpty(info.cityName) && TextUtils.isEmpty(info.countyName) && !TextUtils.isEmpty(info.provinceName)) {
                provinceList.add(info.provinceName);
            }
        }
        //一旦所有省都列了出来 认为是全国
        if (provinceList.size() == 34) {
            return BaseApp.get().getString(R.string.goods_delivery_all_country);
        }

        //省市列表
        Map<String, List<String>> provinceCityMap = new HashMap<>();
        for (FreightRangeDTO.RegionInfo info : regionInfos) {
            if (TextUtils.isEmpty(info.countyName) && !TextUtils.isEmpty(info.provinceName) && !TextUtils.isEmpty(info.cityName)) {
                List<String> cityList;
                if (provinceCityMap.containsKey(info.provinceName)) {
                    cityList = provinceCityMap.get(info.provinceName);
                } else {
                    cityList = new ArrayList<>();
                }
                cityList.add(info.cityName);
                provinceCityMap.put(info.provinceName, cityList);
            }
        }

        //市县列表
        Map<String, List<String>> cityCountyMap = new HashMap<>();
        for (FreightRangeDTO.RegionInfo info : regionInfos) {
            // County entries are grouped by city name alone and the province is not checked.
            // Entries that have a county but no city are dropped.
            if (!TextUtils.isEmpty(info.countyName) && !TextUtils.isEmpty(info.cityName)) {
                List<String> countyList;
                if (cityCountyMap.containsKey(info.cityName)) {
                    countyList = cityCountyMap.get(info.cityName);
                } else {
                    countyList = new ArrayList<>();
                }
                countyList.add(info.countyName);
                cityCountyMap.put(info.cityName, countyList);
            }
        }

        StringBuilder regionDesc = new StringBuilder();
        for (String province : provinceList) {
            regionDesc.append(province).append("、");
        }
        // HashMap iteration order decides the order of the province and city groups, so it need
        // not match the input order.
        for (Map.Entry<String, List<String>> entry : provinceCityMap.entrySet()) {
            regionDesc.append(entry.getKey()).append("(").append(TextUtils.join("，", entry.getValue())).append(")").append("、");
        }
        for (Map.Entry<String, List<String>> entry : cityCountyMap.entrySet()) {
            regionDesc.append(entry.getKey()).append("(").append(TextUtils.join("，", entry.getValue())).append(")").append("、");
        }

        // Removes the trailing separator; the length check stops deleteCharAt from throwing on an
        // empty builder.
        if (regionDesc.length() > 0) {
            regionDesc.deleteCharAt(regionDesc.length()-1);
        }
        return regionDesc.toString();
    }

    /**
     * vm has to be assigned before any event arrives, because every callback dereferences it.
     */
    static class TemplateSubscriber extends Subscriber<DeliveryTemplateItemDTO> {
        OnlineGoodsDeliveryTemplateVM vm;

        /**
         * 为每条计价规则生成地区描述后发布结果
         * @param deliveryTemplateItemDTO
         */
        public void handleTemplate(DeliveryTemplateItemDTO deliveryTemplateItemDTO) {
            if (null != deliveryTemplateItemDTO
                    && null != deliveryTemplateItemDTO.valuationRules) {
                List<FreightRangeDTO> freightRangeDTOList = deliveryTemplateItemDTO.valuationRules;
                for (FreightRangeDTO freightRangeDTO : freightRangeDTOList) {
                    // Overwrites regionDesc on the rule objects in place before posting, so
                    // observers see the descriptions in the same DTO.
                    freightRangeDTO.regionDesc = vm.buildRegionDesc(freightRangeDTO.regionInfos);
                }
            }
            // A null template, or one without rules, is still posted as a success.
            vm.deliveryTemplateResult.postValue(LiveResult.success(deliveryTemplateItemDTO));
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            vm.deliveryTemplateResult.postValue(LiveResult.failure(e));
        }

        @Override
        public void onNext(DeliveryTemplateItemDTO deliveryTemplateItemDTO) {
            handleTemplate(deliveryTemplateItemDTO);
        }
    }
}
