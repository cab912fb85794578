/*
 * Shows three side-by-side wheels for province, city and area, fed by a nested map that
 * AreaCacheManager loads on the IO scheduler and delivers on the main thread. The view stays
 * invisible until that data arrives. It then fills the province wheel, shows the first province's
 * cities and areas, and only then binds the selection listeners. Choosing a province refills the
 * cities and areas, and choosing a city refills the areas. Every change reports an Address whose
 * code comes from the innermost map.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.youzan.retail.common.R;
import com.youzan.retail.common.widget.area.AreaCacheManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 地址三级联动控件
 */

public class WheelAreaPicker extends LinearLayout {
    private LayoutParams itemLayoutParams;
    private WheelPicker provincePicker;
    private WheelPicker cityPicker;
    private WheelPicker areaPicker;
    /**
     * Each list copies the key set currently shown by its wheel, so a wheel position indexes
     * directly into it.
     */
    private List<String> provinces = new ArrayList<>();
    private List<String> cities = new ArrayList<>();
    private List<String> areas = new ArrayList<>();
    /**
     * Maps province to city to area to code. LinkedHashMap keeps key order stable, so the lists
     * built from keySet line up with the wheel positions.
     */
    private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> addressData = new LinkedHashMap<>();
    private OnAddressSelectedListener listener;

    public interface OnAddressSelectedListener {
        void onAddressSelected(Address address);
    }

    public static class Address {
        public final String province;
        public final String city;
        public final String area;
        public final long code;
        public Address(String p, String c, String a, long code) {
            this.province = p;
            this.city = c;
            this.area = a;
            this.code = code;
        }
        @Override
        public String toString() {
            return "Address{" +
                    "province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", area='" + area + '\'' +
                    ", code=" + code +
                    '}';
        }
    }
    public WheelAreaPicker(Context context) {
        this(context, null);
    }

    public WheelAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPickers(getContext());
        // Hidden until the area tree arrives; if loading fails, it stays hidden.
        setVisibility(INVISIBLE);
        AreaCacheManager.loadAreaTree().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            public void applyAddressData(LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> data) {
                if (data != null) {
                    setVisibility(VISIBLE);
                    // The entry keyed "省" is dropped, so it never appears as a province.
                    data.remove("省");
                    addressData = data;
                    provinces = new ArrayList<>(addressData.keySet());
                    provincePicker.setData(provinces);
                    // Fills cities and areas for the first province before the listeners are
                    // bound, so this initial fill reports nothing to the listener.
                    setCityAndAreaData(0);
                    bindPickerListeners();
                }
            }

            @Override public void onCompleted() {
            }

            // Errors are swallowed, so the picker simply never becomes visible.
            @Override public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                applyAddressData((LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>) o);
            }
        });
    }

    private int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 16dp at density 2.0 gives 32.5, which becomes
        // 32.
        return (int) (dipValue*scale + 0.5F);
    }

    private void bindPickerListeners() {
        provincePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override public void onItemSelected(WheelPicker picker, Object data, int position) {
                setCityAndAreaData(position);
                notifyAddressChanged();
            }
        });

        cityPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override public void onItemSelected(WheelPicker picker, Object data, int position) {
                setAreaData(position);
                // A new city list means the old area index no longer applies, so the area wheel
                // goes back to the top.
                areaPicker.setSelectedItemPosition(0);
                notifyAddressChanged();
            }
        });

        areaPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override public void onItemSelected(WheelPicker picker, Object data, int position) {
                notifyAddressChanged();
            }
        });
    }

    private void initPickers(Context context) {
        // This single LayoutParams object is handed to every wheel. Width 0 lets LinearLayout
        // divide the row by weight, and the 5px margins are raw pixels, not dp.
        itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(5, 5, 5, 5);
        itemLayoutParams.width = 0;
        setOrientation(LinearLayout.HORIZONTAL);
        provincePicker = new WheelPicker(context);
        cityPicker = new WheelPicker(context);
        areaPicker = new WheelPicker(context);
        setupPicker(provincePicker, 1F);
        setupPicker(cityPicker, 1.5F);
        setupPicker(areaPicker, 1.5F);
    }

    private void setupPicker(WheelPicker wp, float weight) {
        wp.setItemAlign(0);
        itemLayoutParams.weight = weight;
        // 文字大小与颜色
        wp.setItemTextSize(dpToPx(getContext(), 16));
        wp.setSelectedItemTextColor(ResourcesCompat.getColor(getResources(), R.color.text_normal, null));
        wp.setItemTextColor(ResourcesCompat.getColor(getResources(), R.color.text_sub, null));
        wp.setCurved(false);
        wp.setVisibleItemCount(5);
        wp.setIndicator(true);
        wp.setIndicatorColor(ResourcesCompat.getColor(getResources(), R.color.line_item, null));
        wp.setAtmospheric(true);
        wp.setItemAlign(0);
        wp.setLayoutParams(itemLayoutParams);
        addView(wp);
    }

    private void notifyAddressChanged() {
        if (listener != null) {
            listener.onAddressSelected(getAddress());
        }
    }

    private void setAreaData(int position) {
        int provincePosition = provincePicker.getCurrentItemPosition();
        String cityName = cities.get(position);
        // Looks up the city under the province wheel's current position, so the provinces list
        // must still match the province wheel.
        LinkedHashMap<String, Long> temp = addressData.get(provinces.get(provincePosition)).get(cityName);
        areas = new ArrayList<>(temp.keySet());
        areaPicker.setData(areas);
    }

    /**
     * 更新市区列表
     * @param position 省索引
     */
    private void setCityAndAreaData(int position) {
        // For example, position 0 takes the first province key, lists its cities, resets the city
        // wheel to 0, and then loads the first city's areas.
        LinkedHashMap<String, LinkedHashMap<String, Long>> temp = addressData.get(provinces.get(position));
        cities = new ArrayList<>(temp.keySet());
        cityPicker.setData(cities);
        cityPicker.setSelectedItemPosition(0);
        setAreaData(0);
        areaPicker.setSelectedItemPosition(0);
    }

    public Address getAddress() {
        Address address;
        // addressData starts as an empty map and is replaced only by non-null data, so this branch
        // is always skipped. Call getAddress only after loading; before that the lists are empty
        // and indexing them throws.
        if (addressData == null) {
            address = null;
        }else {
            String pName = provinces.get(provincePicker.getCurrentItemPosition());
            String cName = cities.get(cityPicker.getCurrentItemPosition());
            String aName = areas.get(areaPicker.getCurrentItemPosition());
            // The stored Long is unboxed into the primitive code field.
            long code = addressData.get(pName).get(cName).get(aName);
            address = new Address(pName, cName, aName, code);
        }
        return address;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener l) {
        this.listener = l;
    }
}
