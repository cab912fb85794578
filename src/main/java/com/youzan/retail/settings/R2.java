/*
 * Mirrors the view ids this module binds under R2.id, with each constant copied from the matching
 * R.id value, so ButterKnife annotations can name them; every other nested resource class is
 * empty.
 */
package com.youzan.retail.settings;

/**
 * Resource holder with one nested class per resource type; id repeats the R ids that the ButterKnife
 * annotations name.
 */
public final class R2 {
  public static final class attr { }

  public static final class array { }

  public static final class bool { }

  public static final class color { }

  public static final class dimen { }

  public static final class drawable { }

  /**
   * SettingMaterialFragment binds web_view_back, web_view_title and web_view_menu from this list;
   * since each value equals its R.id counterpart, lookups hit the views inflated from R layouts.
   */
  public static final class id {
    public static final int fourteen_entry = R.id.fourteen_entry;
    public static final int option_seven = R.id.option_seven;
    public static final int settings_sub = R.id.settings_sub;
    public static final int seven_entry = R.id.seven_entry;
    public static final int sub_fourteen_cashier = R.id.sub_fourteen_cashier;
    public static final int sub_fourteen_idel = R.id.sub_fourteen_idel;
    public static final int sub_seven_idel = R.id.sub_seven_idel;
    public static final int web_view_back = R.id.web_view_back;
    public static final int web_view_menu = R.id.web_view_menu;
    public static final int web_view_title = R.id.web_view_title;
  }

  public static final class integer { }

  public static final class string { }

}
