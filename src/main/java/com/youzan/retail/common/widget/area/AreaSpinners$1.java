package com.youzan.retail.common.widget.area;

import java.util.LinkedHashMap;

import rx.functions.Action1;

/**
 * Shows the tree with the first province, city and county selected.
 */
class AreaSpinners$1 implements Action1<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>> {

                            AreaSpinners areaSpinners;

                            @Override
                            public void call(LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> stringLinkedHashMapLinkedHashMap) {
                                // Zeroed before the rebuild so that no earlier preset from
                                // selectIndexes carries over.
                                areaSpinners.provinceIndex = 0;
                                areaSpinners.cityIndex = 0;
                                areaSpinners.countyIndex = 0;

                                areaSpinners.setSpinners(stringLinkedHashMapLinkedHashMap);

                                try {
                                    areaSpinners.spinners[0].setSelection(areaSpinners.provinceIndex);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
