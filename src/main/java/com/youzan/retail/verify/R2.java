/*
 * Groups resource ids for the verify module by type; of the nine nested classes only id declares
 * constants, and the rest are empty.
 */
package com.youzan.retail.verify;

/**
 * Resource id holders for the verify module, one nested class per resource type; id repeats the R
 * ids that the ButterKnife annotations name.
 */
public final class R2 {
  public static final class array {
  }

  public static final class color {
  }

  public static final class id {
      /**
       * Each constant takes its value from the R.id field of the same name, so adding, renaming or
       * removing a view id that an annotation refers to needs the matching line here.
       */
      public static final int back_tv = R.id.back_tv;
      public static final int close_ic = R.id.close_ic;
      public static final int go_history_tv = R.id.go_history_tv;
      public static final int goodsContainer = R.id.goodsContainer;
      public static final int items_info = R.id.items_info;
      public static final int items_opt = R.id.items_opt;
      public static final int keyboard = R.id.keyboard;
      public static final int scanner_search_input = R.id.scanner_search_input;
      public static final int tips = R.id.tips;
      public static final int title_tv = R.id.title_tv;
      public static final int verify = R.id.verify;
      public static final int warning = R.id.warning;
  }

  public static final class bool {
  }

  public static final class attr {
  }

  public static final class string {
  }

  public static final class drawable {
  }

  public static final class integer {
  }

  public static final class dimen {
  }
}
