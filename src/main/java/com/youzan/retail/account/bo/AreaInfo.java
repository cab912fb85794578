/*
 * Holds a province, city and district picked from three area levels, and builds a display string
 * and a list of level names from them.
 */
package com.youzan.retail.account.bo;

import android.text.TextUtils;

import com.youzan.retail.common.ui.areapicker.AreaModel;

import java.util.ArrayList;
import java.util.List;

public class AreaInfo {
    public static final String AREA_UNIT_XIAN = "县";
    public long id;
    public String province;
    public String city;
    public String district;
    public String address;
    public List<AreaModel> areas;

    /**
     * Needs at least three entries: 0 is the province, 1 the city, 2 the district, and id comes
     * from the district. Fewer entries throw IndexOutOfBoundsException. address is not set here.
     */
    public AreaInfo(List<AreaModel> areas) {
        this.areas = areas;
        this.id = areas.get(2).id;
        this.province = areas.get(0).name;
        this.city = areas.get(1).name;
        this.district = areas.get(2).name;
    }

    /**
     * Returns null for a null or empty list; otherwise returns the name of every entry in order,
     * not just the first three.
     */
    public List<String> parts() {
        List<String> parts = null;
        if (areas != null && areas.size() != 0) {
            parts = new ArrayList(areas.size());
            for (AreaModel name : areas) {
                parts.add(name.name);
            }
        }

        return parts;
    }

    @Override
    public String toString() {
        // The city is dropped when it equals AREA_UNIT_XIAN or repeats the province, e.g. province
        // "P", city "P", district "D" gives "PD".
        if (TextUtils.equals(city, AREA_UNIT_XIAN) || TextUtils.equals(province, city)) {
            return province + district;
        }
        return province + city + district;
    }
}
