package com.youzan.retail.common.widget;

/**
 * Marks a fragment that is the navigation of its screen: the pages it opens are entries of the
 * navigation, not steps further in, so the host gives them no way back.
 */
public interface BindNav {
}
