/*
 * Declares an empty public interface with no members or constants.
 */
package com.youzan.retail.settings.constants;

public interface ReadState {
}
