package com.youzan.retail.asset.fragment.dummy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for providing sample content for user interfaces.
 */
public class DummyContent {

    /**
     * A list of sample (dummy) items.
     */
    public static final List<DummyItem> items = new ArrayList<DummyItem>();

    /**
     * A map of sample (dummy) items, by ID.
     */
    public static final Map<String, DummyItem> itemMap = new HashMap<String, DummyItem>();

    static {
        // Add 25 sample items.
        for (int i = 1; i <= 25; i++) {
            // Each item goes into both the list and the map, so the list keeps creation order 1 to
            // 25 and the map is keyed by the same id string.
            addItem(createItem(i));
        }
    }

    /**
     * Keeps items and itemMap in step. A repeated id would replace the map entry while the list
     * kept both items.
     */
    private static void addItem(DummyItem item) {
        items.add(item);
        itemMap.put(item.itemId, item);
    }

    private static DummyItem createItem(int position) {
        return new DummyItem(String.valueOf(position), "Item " + position, buildDetails(position));
    }

    /**
     * Details grow with position. For example, item 3 gets the heading line plus three extra
     * detail lines.
     */
    private static String buildDetails(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("Details about Item: ").append(position);
        for (int i = 0; i < position; i++) {
            builder.append("\nMore details information here.");
        }
        return builder.toString();
    }

    /**
     * A dummy item representing a piece of content.
     */
    public static class DummyItem {
        /**
         * Ids are the decimal position, such as "7", and are the keys used in itemMap.
         */
        public final String itemId;
        public final String itemName;
        public final String itemDetails;

        public DummyItem(String itemId, String content, String details) {
            this.itemId = itemId;
            this.itemName = content;
            this.itemDetails = details;
        }

        @Override
        public String toString() {
            return itemName;
        }
    }
}
