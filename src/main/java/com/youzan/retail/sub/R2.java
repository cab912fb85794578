/*
 * Groups resource ids by type for ButterKnife-style references. Only the id group has entries, and
 * each copies the value of its R.id namesake.
 */
package com.youzan.retail.sub;

/**
 * Resource class grouping names by type; id repeats the R ids that the ButterKnife annotations
 * name.
 */
public final class R2 {
  public static final class array {
  }

  public static final class attr {
  }

  public static final class bool {
  }

  public static final class color {
  }

  public static final class dimen {
  }

  public static final class drawable {
  }

  /**
   * A view id referenced through R2 needs a line here equal to its R.id value. The empty groups
   * hold no constants, so nothing can be named through them yet.
   */
  public static final class id {
      public static final int list_text_layout = R.id.list_text_layout;
      public static final int member_header_member = R.id.member_header_member;
      public static final int member_header_name = R.id.member_header_name;
      public static final int member_header_phone = R.id.member_header_phone;
      public static final int member_header_shop_welcome = R.id.member_header_shop_welcome;
      public static final int member_header_split = R.id.member_header_split;
      public static final int sub_order_member_layout = R.id.sub_order_member_layout;
      public static final int third_pay_container = R.id.third_pay_container;
      public static final int third_scan_qr_img = R.id.third_scan_qr_img;
  }

  public static final class integer {
  }

  public static final class string {
  }
}
