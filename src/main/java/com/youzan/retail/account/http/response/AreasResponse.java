/*
 * Turns the flat region list from the server into a tree of AreaModel nodes. convertModel first
 * groups every region by its parent id. It then creates a root with id 0 and lets getSubAreaList
 * recurse from it, placing each region under the node whose id equals its parent id. Regions whose
 * parent chain never reaches 0 are left out of the tree.
 */
package com.youzan.retail.account.http.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.BaseResponse;
import com.youzan.retail.common.ui.areapicker.AreaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreasResponse extends BaseResponse{

    @SerializedName("regions")
    public ArrayList<ServerModel> regions;

    public static AreaModel convertModel(ArrayList<ServerModel> sourceList) {

        HashMap<Long, ArrayList<ServerModel>> dataMap = new HashMap<>();

        // sourceList must not be null. Example: regions (1, parent 0), (2, parent 1) and (3,
        // parent 0) give the map {0:[1,3], 1:[2]}.
        for (ServerModel sourceModel : sourceList) {
            final long parentId = sourceModel.parentId;

            ArrayList<ServerModel> tempList = dataMap.get(parentId);
            if (tempList == null) {
                tempList = new ArrayList<ServerModel>();
            }

            tempList.add(sourceModel);
            // Putting the list back is a no-op for an existing key and stores the new list for a
            // new key.
            dataMap.put(parentId, tempList);
        }

        final AreaModel resultData = new AreaModel();
        // Top-level regions must carry parent id 0 to be reachable from this root.
        resultData.id = 0;
        resultData.subAreas = getSubAreaList(resultData, dataMap);
        return resultData;
    }

    // 递归构建下级地区列表
    private static List<AreaModel> getSubAreaList(AreaModel source,
                                           HashMap<Long, ArrayList<ServerModel>> dataMap) {

        // A leaf has no entry in the map, so its subAreas stays null rather than an empty list.
        ArrayList<ServerModel> subAreaList = dataMap.get(source.id);
        if (subAreaList == null) {
            // 没有下级地区了
            return null;
        }

        // 循环 subAreaList，依次取出 id 和 name
        // 创建 AreaModel 对象，添加到 source.subAreas 中
        source.subAreas = new ArrayList<AreaModel>();
        for (final ServerModel temp : subAreaList) {

            final AreaModel tempChild = new AreaModel();
            tempChild.name = temp.regionName;
            tempChild.id = temp.regionId;
            // Recursion depth equals tree depth; with the earlier example, region 1 gets child 2,
            // and regions 2 and 3 stay leaves.
            tempChild.subAreas = getSubAreaList(tempChild, dataMap);

            // 当当前对象是第 N 层，那么当前循环的 temp 对象是第 N +１层
            source.subAreas.add(tempChild);
        }
        return source.subAreas;
    }

    public static class ServerModel {

        @SerializedName("id")
        public long regionId;

        @SerializedName("name")
        public String regionName;

        @SerializedName("parent_id")
        public int parentId;
    }
}
