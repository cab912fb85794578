package com.youzan.retail.goods.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.dto.DeliveryTemplateItemDTO;
import com.youzan.retail.goods.http.dto.FreightRangeDTO;

import java.util.List;

import rx.Subscriber;

/**
 * Fills in the region text on each freight rule before handing the template to observers.
 */
class OnlineGoodsDeliveryTemplateVM$1 extends Subscriber<DeliveryTemplateItemDTO> {
    OnlineGoodsDeliveryTemplateVM vm;

    /**
     * 为每条计价规则生成地区描述后发布结果
     * @param deliveryTemplateItemDTO
     */
    public void handleTemplate(DeliveryTemplateItemDTO deliveryTemplateItemDTO) {
        // A null template or rule list is still published as a success, unchanged.
        if (null != deliveryTemplateItemDTO
                && null != deliveryTemplateItemDTO.valuationRules) {
            List<FreightRangeDTO> freightRangeDTOList = deliveryTemplateItemDTO.valuationRules;
            for (FreightRangeDTO freightRangeDTO : freightRangeDTOList) {
                // Overwrites any region text already on the rule.
                freightRangeDTO.regionDesc = vm.buildRegionDesc(freightRangeDTO.regionInfos);
            }
        }
        vm.deliveryTemplateResult.postValue(LiveResult.success(deliveryTemplateItemDTO));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors go to the same result holder as successes, wrapped as a failure.
        vm.deliveryTemplateResult.postValue(LiveResult.failure(e));
    }

    @Override
    public void onNext(DeliveryTemplateItemDTO deliveryTemplateItemDTO) {
        handleTemplate(deliveryTemplateItemDTO);
    }
}
