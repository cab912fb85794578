package com.youzan.retail.prepay;

/**
 * Nested classes group names by resource type; id repeats the R ids that the ButterKnife
 * annotations name.
 */
public final class R2 {
  public static final class attr {
  }

  public static final class array {
  }

  public static final class bool {
  }

  public static final class color {
  }

  public static final class dimen {
  }

  public static final class drawable {
  }

  public static final class id {
      public static final int add_recharge_rule = R.id.add_recharge_rule;
      public static final int add_rule_container = R.id.add_rule_container;
      public static final int go_to_cash = R.id.go_to_cash;
      public static final int recharge_detail_title = R.id.recharge_detail_title;
  }

  public static final class integer {
  }

  public static final class string {
  }
}
