/*
 * Shows three cascading spinners for province, city and county, filled from the area tree, and
 * reports the chosen county's region id. Construction inflates the layout and loads the full tree
 * with the first entries preselected. setRegionInfo instead loads a region's path together with a
 * fresh tree, merges the path in if it is absent, records its indexes and rebuilds the spinners.
 * The index fields are shared between that merge step and the selection listeners, which read them
 * once and then reset them. Each load replaces the pending one through the composite subscription,
 * which is also cleared on detach.
 */
package com.youzan.retail.common.widget.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;
import com.youzan.retail.common.R;
import com.youzan.retail.common.bo.AreaBO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class AreaSpinners extends RelativeLayout {

    private OnRegionSetListener regionListener;

    public interface OnRegionSetListener {
        void onRegionSelected(long regionId);
    }

    /**
     * Marks that no county has been chosen yet. getAreaId returns it until one is, and the
     * listener is never given this value.
     */
    private static final long DEFAULT_REGION_ID = -1000;
    private long areaId = AreaSpinners.DEFAULT_REGION_ID;

    /**
     * Index 0 is province, 1 city and 2 county, matching the ids looked up in initSpinners.
     */
    Spinner[] spinners;
    /**
     * Positions to preselect at each level on the next rebuild; 0 means the first entry.
     */
    int provinceIndex = 0;
    int cityIndex = 0;
    int countyIndex = 0;
    private boolean changed = false;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Context context;

    public AreaSpinners(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaSpinners(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initSpinners();
    }


    /**
     * Runs inside the zip, before setSpinners, so the indexes are ready when the province listener
     * reads them.
     */
    private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> mergeRegion(
            AreaBO areaBO, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> areaMap
    ) {
        LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> mergedMap = addRegion(areaBO, areaMap);
        selectIndexes(areaBO, mergedMap);
        return mergedMap;
    }

    private Observable<AreaBO> getRegionObservable(final String regionId) {
        // Long.valueOf throws NumberFormatException here, synchronously inside setRegionInfo, when
        // regionId is not a decimal number.
        return AreaCacheManager.findAreaByRegionId(Long.valueOf(regionId).longValue());
    }

    private void initSpinners() {
        // Inflates into this layout, then looks up the three spinners by id.
        View.inflate(context, R.layout.view_area_spinners, this);
        spinners = new Spinner[3];
        spinners[0] = (Spinner) findViewById(R.id.withdraw_account_address_province);
        spinners[1] = (Spinner) findViewById(R.id.withdraw_account_address_city);
        spinners[2] = (Spinner) findViewById(R.id.withdraw_account_address_area);

        // Drops any earlier load so only this one can call back into the spinners.
        subscriptions.clear();
        subscriptions.add(

                AreaCacheManager.loadAreaTree()
                        .compose(new NetSchedulerTransformer<>())
                        .subscribe(new Action1<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>() {
                            @Override
                            public void call(LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> stringLinkedHashMapLinkedHashMap) {
                                // Resets the preselection so the first province, city and county
                                // are shown.
                                provinceIndex = 0;
                                cityIndex = 0;
                                countyIndex = 0;

                                setSpinners(stringLinkedHashMapLinkedHashMap);

                                // The province listener, once it fires, builds the city and county
                                // spinners beneath it.
                                try {
                                    spinners[0].setSelection(provinceIndex);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        })
        );
    }


    private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> addRegion(
            AreaBO areaBO,
            LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> regionMap
    ) {

        // A null areaBO leaves the map unchanged.
        if (areaBO != null) {
            String province = areaBO.province.name;
            String city = areaBO.city.name;
            String county = areaBO.county.name;

            long regionId = Long.parseLong(areaBO.county.regionId);

            // Adds the region at the first level where its path is missing and leaves an existing
            // path as it is. Example: a known province with an unknown city gets a new city
            // holding just that county, placed after the province's other cities.
            if (!regionMap.keySet().contains(province)) {
                LinkedHashMap<String, Long> regions = new LinkedHashMap<>();
                regions.put(county, regionId);
                LinkedHashMap<String, LinkedHashMap<String, Long>> citys = new LinkedHashMap<>();
                citys.put(city, regions);
                regionMap.put(province, citys);
                changed = true;
            } else if (!regionMap.get(province).containsKey(city)) {
                LinkedHashMap<String, Long> regions = new LinkedHashMap<>();
                regions.put(county, regionId);

                regionMap.get(province).put(city, regions);
                changed = true;
            } else if (!regionMap.get(province).get(city).containsKey(county)) {
                regionMap.get(province).get(city).put(county, regionId);
                changed = true;
            }
        }
        return regionMap;
    }

    /**
     * Each level is resolved only if its name is set, and a deeper level only inside the one
     * above; unresolved levels keep their previous index. indexOf returns -1 for a name not among
     * the keys.
     */
    private void selectIndexes(AreaBO areaBO, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> regionMap) {
        if (areaBO.province.name != null) {
            this.provinceIndex = new ArrayList<String>(regionMap.keySet())
                    .indexOf(areaBO.province.name);

            if (areaBO.city.name != null) {
                LinkedHashMap<String, LinkedHashMap<String, Long>> cityMap =
                        regionMap.get(areaBO.province.name);
                List<String> cities = new ArrayList<String>(cityMap.keySet());
                this.cityIndex = cities.indexOf(areaBO.city.name);

                if (areaBO.county.name != null) {
                    LinkedHashMap<String, Long> countyMap = cityMap.get(areaBO.city.name);
                    List<String> countys = new ArrayList<String>(countyMap.keySet());
                    this.countyIndex = countys.indexOf(areaBO.county.name);
                }
            }
        }
    }

    /**
     * Each level's listener builds the next level's adapter from the key chosen, capturing map and
     * the lists so positions map back to keys. A province pick rebuilds the cities, a city pick
     * rebuilds the counties, and a county pick sets areaId and notifies the listener.
     */
    final void setSpinners(
            final LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> map
    ) {
        try {
            final int itemLayout = R.layout.simple_spinner_item;
            final int dropDownLayout = R.layout.simple_spinner_dropdown_item;

            final List<String> provinces = new ArrayList<String>(map.keySet());
            ArrayAdapter<String> provinceAdapter
                    = new ArrayAdapter<String>(this.context, itemLayout, provinces);

            provinceAdapter.setDropDownViewResource(dropDownLayout);
            this.spinners[0].setAdapter(provinceAdapter);
            this.spinners[0].setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String key = provinces.get(position);
                            final LinkedHashMap<String, LinkedHashMap<String, Long>> cities = map.get(key);
                            final List<String> cityList = new ArrayList<String>(cities.keySet());
                            ArrayAdapter<String> cityAdapter
                                    = new ArrayAdapter<String>(AreaSpinners.this.context, itemLayout, cityList);
                            cityAdapter.setDropDownViewResource(dropDownLayout);
                            AreaSpinners.this.spinners[1].setAdapter(cityAdapter);
                            AreaSpinners.this.spinners[1].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Reset after the province listener has already used the
                                    // preselected city, so later province changes start at the
                                    // first city.
                                    AreaSpinners.this.cityIndex = 0;
                                    String key = cityList.get(position);
                                    final LinkedHashMap<String, Long> districts = cities.get(key);
                                    final List<String> districtList = new ArrayList<String>(districts.keySet());
                                    ArrayAdapter<String> districtAdapter
                                            = new ArrayAdapter<String>(AreaSpinners.this.context, itemLayout, districtList);
                                    districtAdapter.setDropDownViewResource(dropDownLayout);
                                    AreaSpinners.this.spinners[2].setAdapter(districtAdapter);
                                    AreaSpinners.this.spinners[2].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Likewise, the preselected county is applied once,
                                            // and later city changes start at the first county.
                                            AreaSpinners.this.countyIndex = 0;
                                            String key = districtList.get(position);
                                            // Unboxes the stored id, so areaId now holds this
                                            // county's region id.
                                            AreaSpinners.this.areaId = districts.get(key);

                                            if (AreaSpinners.this.regionListener != null && AreaSpinners.this.areaId != DEFAULT_REGION_ID) {
                                                AreaSpinners.this.regionListener.onRegionSelected(AreaSpinners.this.areaId);
                                            }
                                        }

                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });
                                    // Applies the county to preselect; the county listener then
                                    // sets areaId.
                                    AreaSpinners.this.spinners[2].setSelection(AreaSpinners.this.countyIndex);
                                }

                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            AreaSpinners.this.spinners[1].setSelection(AreaSpinners.this.cityIndex);
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
        } catch (Exception e) {
            // A failure while building the adapters is printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * The last region id picked from the county spinner, or DEFAULT_REGION_ID before any.
     */
    public long getAreaId() {
        return this.areaId;
    }

    /**
     * Cancels any pending load so no callback touches the spinners after the view leaves the
     * window.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.subscriptions.clear();
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setListener(OnRegionSetListener listener) {
        this.regionListener = listener;
    }

    /**
     * regionId is a decimal string. The lookup and the tree load are zipped so the merge sees
     * both, and the result replaces whatever the spinners showed.
     */
    public void setRegionInfo(final String regionId) {
        this.subscriptions.clear();
        this.subscriptions.add(

                Observable.zip(getRegionObservable(regionId), AreaCacheManager.loadAreaTree(),
                        new Func2<AreaBO, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>() {
                            @Override
                            public LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> call(AreaBO areaBO, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> stringLinkedHashMapLinkedHashMap) {
                                // Mutates the freshly loaded tree and sets the index fields before
                                // the spinners are rebuilt.
                                return AreaSpinners.this.mergeRegion(areaBO, stringLinkedHashMapLinkedHashMap);
                            }
                        })
                        .compose(new NetSchedulerTransformer<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>())
                        .subscribe(
                                new Action1<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>() {
                                    @Override
                                    public void call(LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> stringLinkedHashMapLinkedHashMap) {
                                        AreaSpinners.this.setSpinners(stringLinkedHashMapLinkedHashMap);

                                        try {
                                            // Selects the merged region's province; its listener
                                            // then applies the stored city and county indexes.
                                            AreaSpinners.this.spinners[0].setSelection(AreaSpinners.this.provinceIndex);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    // Errors from the load or the merge are dropped, leaving the
                                    // spinners unchanged.
                                    @Override
                                    public void call(Throwable throwable) {
                                    }
                                }));
    }
}
