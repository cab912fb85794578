/*
 * Reads a bundled binary table of provinces, cities and counties into nested insertion-ordered
 * maps, and finds a county's full path by its numeric region id. loadAreaTree wraps the parse in
 * an Observable, so each subscription reopens the raw resource and parses it again; nothing is
 * kept between calls. findAreaByRegionId builds on that stream. readAreaTree depends on the three
 * private readers consuming bytes in exactly the order the data was written.
 */
package com.youzan.retail.common.widget.area;

import android.util.Log;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.R;
import com.youzan.retail.common.bo.AreaBO;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import rx.Observable;
import rx.functions.Func1;

public class AreaCacheManager {

    public static Observable<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>> loadAreaTree() {
        return Observable.just(true)
                .map(new Func1<Boolean, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>() {
                    @Override
                    public LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> call(Boolean aBoolean) {
                        LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> cachedTree;
                        // Any read or parse failure yields an empty map rather than an error, so
                        // subscribers see no provinces instead of onError.
                        try {
                            long time = System.currentTimeMillis();
                            // R.raw.area is the bundled binary area table; the time the read takes
                            // is logged below.
                            InputStream ins = BaseApp.get().getResources().openRawResource(R.raw.area);
                            cachedTree = readAreaTree(ins);
                            ins.close();
                            Log.i("AreaCacheManager", "getLocal time " + (System.currentTimeMillis() - time));
                        } catch (Exception e) {
                            e.printStackTrace();
                            cachedTree = new LinkedHashMap<>();
                        }
                        return cachedTree;
                    }
                });
    }

    /**
     * Emits at most one AreaBO per subscription: the first county whose id equals regionId, found
     * by walking the whole tree in file order.
     */
    public static Observable<AreaBO> findAreaByRegionId(long regionId) {
        final long rid = regionId;
        return loadAreaTree()
                .map(new Func1<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>, AreaBO>() {
                    @Override
                    public AreaBO call(LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> regionTree) {

                        long time = System.currentTimeMillis();
                        AreaBO areaBO = new AreaBO();
                        // One AreaBO is reused and its province, city and county fields are
                        // overwritten at each step, so on a match it already holds the whole path.
                        for (String province : regionTree.keySet()) {
                            AreaBO.ProvinceBO provinceBO = new AreaBO.ProvinceBO();
                            provinceBO.name = province;
                            areaBO.province = provinceBO;
                            LinkedHashMap<String, LinkedHashMap<String, Long>> cities = regionTree.get(province);
                            for (String city : cities.keySet()) {
                                AreaBO.CityBO bo = new AreaBO.CityBO();
                                bo.name = city;
                                areaBO.city = bo;
                                LinkedHashMap<String, Long> counties = cities.get(city);
                                for (String county : counties.keySet()) {
                                    Long countyRegionId = counties.get(county);
                                    AreaBO.CountyBO countyBO = new AreaBO.CountyBO();
                                    countyBO.name = county;
                                    countyBO.regionId = String.valueOf(countyRegionId);
                                    areaBO.county = countyBO;

                                    // The boxed id is unboxed against the primitive rid, so this
                                    // compares values, not references.
                                    if (countyRegionId == rid) {
                                        Log.i("AreaCacheManager", "time is " + (System.currentTimeMillis() - time));
                                        return areaBO;
                                    }
                                }
                            }
                        }

                        // No county matched: a fresh AreaBO is returned, with none of its fields
                        // set by this code.
                        return new AreaBO();
                    }


                });
    }


    /**
     * Binary layout: for each level a count, then per entry a name and its children;
     * counties carry an 8-byte region id instead of children.
     */
    private static LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> readAreaTree(
            InputStream ins) throws IOException {
        // Each map is put into its parent before it is filled, so insertion order mirrors file
        // order, and spinner indexes later follow it.
        BufferedInputStream buff = new BufferedInputStream(ins);
        LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> tree = new LinkedHashMap<>();
        int proCount = readInt(buff);
        for (int i = 0; i < proCount; i++) {
            String province = readString(buff);
            LinkedHashMap<String, LinkedHashMap<String, Long>> citys = new LinkedHashMap<>();
            tree.put(province, citys);
            int cityCount = readInt(buff);
            for (int j = 0; j < cityCount; j++) {
                String city = readString(buff);
                LinkedHashMap<String, Long> countys = new LinkedHashMap<>();
                citys.put(city, countys);
                int countyCount = readInt(buff);
                for (int k = 0; k < countyCount; k++) {
                    String county = readString(buff);
                    long regionId = readLong(buff);
                    countys.put(county, regionId);
                }
            }
        }
        return tree;
    }

    /**
     * A string is a four-byte length followed by that many bytes, decoded with the platform
     * default charset. The loop repeats because read may return fewer bytes than asked.
     */
    private static String readString(InputStream ins) throws IOException {
        int len = readInt(ins);
        byte[] bytes = new byte[len];
        int readlen = 0;
        while (readlen < len) {
            readlen += ins.read(bytes, readlen, bytes.length - readlen);
        }
        return new String(bytes);
    }

    /**
     * Big-endian: bytes 00 00 01 02 give (1 << 8) | 2 = 258.
     */
    private static int readInt(InputStream ins) throws IOException {
        return (ins.read() << 24) | (ins.read() << 16) | (ins.read() << 8) |
                ins.read();
    }

    /**
     * Big-endian over eight bytes. Masking each read with 0xff before the cast keeps it in 0..255,
     * so no sign bits spread into the higher bytes.
     */
    private static long readLong(InputStream ins) throws IOException {
        return ((long) (ins.read() & 0xff) << 56) | ((long) (ins.read() & 0xff) << 48) | ((long) (ins.read() & 0xff) << 40) |
                ((long) (ins.read() & 0xff) << 32) | ((long) (ins.read() & 0xff) << 24) | ((long) (ins.read() & 0xff) << 16) |
                ((long) (ins.read() & 0xff) << 8) | ((long) (ins.read() & 0xff));
    }
}
