/*
 * Holds the flat region list from the regions endpoint and rebuilds it into the AreaModel tree the
 * area picker uses. convertModel groups regions by parent id, then getSubAreaList walks down from
 * a root with id 0, recursively attaching each region's children.
 */
package com.youzan.retail.shop.service.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.BaseResponse;
import com.youzan.retail.common.ui.areapicker.AreaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreasResponse extends BaseResponse {

    @SerializedName("regions")
    public ArrayList<ServerModel> regions;

    public static class ServerModel {

        @SerializedName("id")
        public long id;

        @SerializedName("name")
        public String name;

        @SerializedName("parent_id")
        public int parentId;

    }

    /**
     * A region whose parent id is 0 becomes a top-level child, e.g. province 1 with parent 0 and
     * city 2 with parent 1 give root, then 1, then 2; a region whose parent id matches no
     * reachable id is left out of the tree.
     */
    public static AreaModel convertModel(ArrayList<ServerModel> serverModels) {
        HashMap<Long, ArrayList<ServerModel>> hashMap = new HashMap<>();
        ArrayList<ServerModel> subAreas;
        for (ServerModel serverModel : serverModels) {
            // The int parent id is widened to long so the boxed key is a Long, matching the
            // lookups by long id in getSubAreaList; an Integer key would never be found.
            long parentId = serverModel.parentId;
            subAreas = hashMap.get(parentId);
            if (subAreas == null) {
                subAreas = new ArrayList<>();
            }
            subAreas.add(serverModel);
            // Putting back the same list changes nothing; the put matters only the first time,
            // when the list is new.
            hashMap.put(parentId, subAreas);
        }
        AreaModel areaModel = new AreaModel();
        areaModel.id = 0L;
        // getSubAreaList already assigns subAreas on the root; this assignment gives the same
        // list, or null when no region has parent id 0.
        areaModel.subAreas = getSubAreaList(areaModel, hashMap);
        return areaModel;
    }

    private static List<AreaModel> getSubAreaList(AreaModel parentModel,
                                                  HashMap<Long, ArrayList<ServerModel>> hashMap) {
        ArrayList<ServerModel> subLists = hashMap.get(parentModel.id);
        // A region with no children has no map entry, so its subAreas is null rather than an empty
        // list, and readers must check for null.
        if (subLists == null) {
            return null;
        } else {
            parentModel.subAreas = new ArrayList<>();
            AreaModel subAreaModel;
            for (ServerModel subServerModel : subLists) {
                subAreaModel = new AreaModel();
                subAreaModel.name = subServerModel.name;
                subAreaModel.id = subServerModel.id;
                // The child is filled in depth-first before it is added, so the recursion goes as
                // deep as the region tree.
                subAreaModel.subAreas = getSubAreaList(subAreaModel, hashMap);
                parentModel.subAreas.add(subAreaModel);
            }
            return parentModel.subAreas;
        }
    }

}
