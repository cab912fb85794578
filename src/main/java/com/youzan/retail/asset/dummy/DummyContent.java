package com.youzan.retail.asset.dummy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for providing sample content for user interfaces.
 */
public class DummyContent {

  /**
   * An array of sample (dummy) items.
   */
  public static final List<DummyItem> items = new ArrayList<DummyItem>();

  /**
   * A map of sample (dummy) items, by ID.
   */
  public static final Map<String, DummyItem> itemMap = new HashMap<String, DummyItem>();

  static {
    // Add some sample items.
    for (int i = 1; i <= 25; i++) {
      // Builds items "1" through "25" once, when the class is first loaded.
      addItem(createItem(i));
    }
  }

  /**
   * Every item goes into both the list and the map under its id, so the two collections stay in
   * step.
   */
  private static void addItem(DummyItem item) {
    items.add(item);
    itemMap.put(item.id, item);
  }

  private static DummyItem createItem(int position) {
    return new DummyItem(String.valueOf(position), "Item " + position, buildDetails(position));
  }

  /**
   * The details grow with the position: item 3 gets the heading line plus 3 extra detail lines.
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
    public final String id;
    public final String title;
    public final String details;

    public DummyItem(String id, String title, String details) {
      this.id = id;
      this.title = title;
      this.details = details;
    }

    @Override
    public String toString() {
      return title;
    }
  }
}
