/*
 * Holds one static integer constant, variableId, fixed at compile time.
 */
package com.youzan.retail.sub;

public class BR {
  public static final int variableId = 39;
}
