package com.youzan.cashier.support.model;

import com.youzan.cashier.support.core.Format;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Print items sharing one format. items starts as an empty list; format may stay null (the
 * printer then uses a default one).
 */
public class PrintInfoList implements Serializable {
    public List<IPrintItem> items = new ArrayList<>();
    /**
     * Null is allowed, and the items then fall back to Layout's default Format.
     */
    public Format format;
}
