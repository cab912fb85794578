/*
 * Holds the viewModel integer constant, set once in the static initializer.
 */
package com.youzan.retail.sale;

public class BR {
    public static final int viewModel;

    static {
        viewModel = 17;
    }
}
