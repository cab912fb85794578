package com.youzan.retail.common.widget;

/**
 * 键盘视图键入监听事件
 */

public interface KeyboardInputListener {
    /**
     * 键盘确定按钮点击回调方法
     * @param value
     */
    void onConfirm(String value);

    /**
     * 键盘输入值校验方法
     * @param oldValue
     * @param modifiedValue
     * @return 是否允许
     */
    boolean onValidate(String oldValue, String modifiedValue);
}
