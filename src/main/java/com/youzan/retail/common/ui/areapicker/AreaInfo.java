/*
 * Holds a picked area path and gives names for display. The constructor expects at least three
 * levels and reads the province, city and district from indexes 0, 1 and 2. The id is taken from
 * the district.
 */
package com.youzan.retail.common.ui.areapicker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaInfo {
    public List<AreaModel> areas;
    public long id;
    public String province;
    public String city;
    public String district;
    public AreaInfo(List<AreaModel> areas) {
        this.areas = areas;
        id = areas.get(2).id;
        province = areas.get(0).name;
        city = areas.get(1).name;
        district = areas.get(2).name;
    }

    public List<String> getNames() {
        if (areas == null || areas.size() == 0)
            return null;

        List<String> output = new ArrayList<>(areas.size());
        for (AreaModel model : areas) {
            output.add(model.name);
        }

        return output;
    }

    @Override
    public String toString() {
        // The city is left out when it equals a fixed string or repeats the province; for example,
        // province P, city P and district D give "PD".
        if (TextUtils.equals(city, "\u53bf") || TextUtils.equals(province, city)) {
            return province + district;
        }
        return province + city + district;
    }
}
