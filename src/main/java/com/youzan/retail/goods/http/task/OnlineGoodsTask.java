/*
 * Holds one OnlineGoodsService, created in the constructor, and exposes creating and updating
 * online goods as Observables unwrapped by NetCarmenObjectTransformer. It also defines raw Func1
 * mappers that turn payloads that may be null into usable values: view-object lists built by
 * converters, booleans from a nullable Boolean or Integer, a check that a group was created, and
 * delivery template items. Each mapper has a typed method for direct use and a call override that
 * casts its Object argument, so a value of the wrong type makes call throw ClassCastException.
 */
package com.youzan.retail.goods.http.task;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.goods.http.response.OnlineCreateGoodsResponse;
import com.youzan.retail.goods.http.retrofit.OnlineGoodsService;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;
import com.youzan.retail.goods.bo.OnlineGoodsListItemDTVConverter;
import com.youzan.retail.goods.http.dto.OnlineGoodsListDTO;
import com.youzan.retail.goods.http.dto.OnlineGoodsListItemDTO;
import com.youzan.retail.goods.vo.GoodsListItemVO;
import java.util.ArrayList;
import java.util.List;
import com.youzan.retail.goods.bo.OnlineGoodsGroupDTVConverter;
import com.youzan.retail.goods.http.dto.OnlineGoodsGroupDTO;
import com.youzan.retail.goods.vo.OnlineGoodsGroupVO;
import com.youzan.retail.goods.http.response.OnlineCreateGroupResponse;
import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.goods.http.dto.DeliveryTemplateItemDTO;
import com.youzan.retail.goods.bo.OnlineGoodsDetailConverter;
import com.youzan.retail.goods.http.dto.OnlineGoodsDetailDTO;
import com.youzan.retail.goods.vo.OnlineGoodsDetailVO;

public class OnlineGoodsTask {
    /**
     * Created once per OnlineGoodsTask and reused by every call, whereas the other task classes
     * create their service on each call.
     */
    private OnlineGoodsService onlineGoodsService;

    public OnlineGoodsTask() {
        onlineGoodsService = NetFactory.createService(OnlineGoodsService.class);
    }

    public Observable<OnlineCreateGoodsResponse> createOnlineGoods(HashMap<String, Object> params) {
        // The following map returns its input unchanged, so the emitted value is just the
        // unwrapped OnlineCreateGoodsResponse.
        return onlineGoodsService.createOnlineGoods(params)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<OnlineCreateGoodsResponse>, OnlineCreateGoodsResponse>())
                .map(new Func1<OnlineCreateGoodsResponse, OnlineCreateGoodsResponse>() {
                    @Override
                    public OnlineCreateGoodsResponse call(OnlineCreateGoodsResponse response) {
                        return response;
                    }
                });
    }


    public Observable<Boolean> updateOnlineGoods(HashMap<String, Object> params) {
        // Emits the unwrapped Boolean payload. BooleanOrFalse can turn a null into false.
        return onlineGoodsService.updateOnlineGoods(params)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<Boolean>, Boolean>());
    }

    /**
     * Converts an OnlineGoodsListDTO into GoodsListItemVOs. A null response or null items gives a
     * new empty list, so this mapper never returns null.
     */
    static class ToListItems implements Func1 {
        public List<GoodsListItemVO> toListItems(OnlineGoodsListDTO response) {
            List<GoodsListItemVO> listItemVOs = null;
            if (response == null) {
                listItemVOs = new ArrayList<>();
            } else {
                List<OnlineGoodsListItemDTO> items = response.items;
                if (items == null) {
                    listItemVOs = new ArrayList<>();
                } else {
                    // One converter is reused for every item and each result is appended in turn,
                    // so the output has the same size and order as items.
                    OnlineGoodsListItemDTVConverter converter = new OnlineGoodsListItemDTVConverter();
                    listItemVOs = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        OnlineGoodsListItemDTO dto = items.get(i);
                        GoodsListItemVO vo = converter.convert(dto);
                        listItemVOs.add(vo);
                    }
                }
            }
            return listItemVOs;
        }

        @Override
        public Object call(Object value) {
            // Because of the raw Func1 cast, the value must be an OnlineGoodsListDTO or null;
            // anything else throws ClassCastException.
            return this.toListItems((OnlineGoodsListDTO)value);
        }
    }

    static class BooleanOrFalse implements Func1 {
        public Boolean booleanOrFalse(Boolean b) {
            // Null becomes false; true and false pass through unchanged.
            b = b == null ? false : b;
            return b;
        }

        @Override
        public Object call(Object value) {
            return this.booleanOrFalse((Boolean)value);
        }
    }

    static class ToBooleanFlag implements Func1 {
        public Boolean toBooleanFlag(Integer integer) {
            // Only exactly 1 maps to true. Null, 0, 2 and -1 all give false.
            return integer == null ? false : integer == 1;
        }

        @Override
        public Object call(Object value) {
            return this.toBooleanFlag((Integer)value);
        }
    }

    /**
     * Null input yields an empty list. Otherwise each OnlineGoodsGroupDTO is converted in order by
     * one shared converter.
     */
    static class ToGroupVOs implements Func1 {
        public List<OnlineGoodsGroupVO> toGroupVOs(List<OnlineGoodsGroupDTO> dtos) {
            List<OnlineGoodsGroupVO> vos = null;
            if (dtos == null) {
                vos = new ArrayList<>();
            } else {
                OnlineGoodsGroupDTVConverter converter = new OnlineGoodsGroupDTVConverter();
                vos = new ArrayList<>();
                for (int i = 0; i < dtos.size(); i++) {
                    OnlineGoodsGroupDTO dto = dtos.get(i);
                    OnlineGoodsGroupVO vo = converter.convert(dto);
                    vos.add(vo);
                }
            }
            return vos;
        }

        @Override
        public Object call(Object value) {
            // The raw List cast is unchecked, so an element that is not an OnlineGoodsGroupDTO
            // only fails when the loop reads it.
            return this.toGroupVOs((List)value);
        }
    }

    static class IsGroupCreated implements Func1 {
        public Boolean isGroupCreated(OnlineCreateGroupResponse response) {
            boolean yes = false;
            if (response != null) {
                // A group counts as created only when the response's id is above 0. A null
                // response, or an id of 0 or less, gives false.
                if (response.id > 0) {
                    yes = true;
                }
            }
            return yes;
        }

        @Override
        public Object call(Object value) {
            return this.isGroupCreated((OnlineCreateGroupResponse)value);
        }
    }

    static class IsPositive implements Func1 {
        public Boolean isPositive(Integer integer) {
            // Null and values of 0 or less give false, and anything above 0 gives true. For
            // example, 3 gives true and 0 gives false.
            return integer == null ? false : integer > 0;
        }

        @Override
        public Object call(Object value) {
            return this.isPositive((Integer)value);
        }
    }

    static class ExtractTemplateItems implements Func1 {
        public List<DeliveryTemplateItemDTO> extractTemplateItems(NetCarmenPaginatorDataResponse<DeliveryTemplateItemDTO> response) {
            List<DeliveryTemplateItemDTO> items = null;
            if (response != null) {
                if (response.items != null) {
                    // The response's own items list is returned, not a copy, so changes made by a
                    // subscriber affect the response. A null response or null items gives a new
                    // empty list.
                    items = response.items;
                } else {
                    items = new ArrayList<>();
                }
            } else {
                items = new ArrayList<>();
            }
            return items;
        }

        @Override
        public Object call(Object value) {
            return this.extractTemplateItems((NetCarmenPaginatorDataResponse)value);
        }
    }

    static class ToDetailVO implements Func1 {
        public OnlineGoodsDetailVO toDetailVO(OnlineGoodsDetailDTO onlineGoodsDetailDTO) {
            // A new converter is made on each call; how null input is handled is left to
            // OnlineGoodsDetailConverter.
            return new OnlineGoodsDetailConverter().convert(onlineGoodsDetailDTO);
        }

        @Override
        public Object call(Object value) {
            return this.toDetailVO((OnlineGoodsDetailDTO)value);
        }
    }
}
