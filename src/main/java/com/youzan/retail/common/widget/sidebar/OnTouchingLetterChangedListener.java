/*
 * Receives the letter a finger has just moved onto in a letter index bar.
 */
package com.youzan.retail.common.widget.sidebar;

public interface OnTouchingLetterChangedListener {
    void onLetterChanged(String letter);
}
