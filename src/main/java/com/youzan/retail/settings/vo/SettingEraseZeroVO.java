/*
 * Declares an empty class with no fields or methods.
 */
package com.youzan.retail.settings.vo;

public class SettingEraseZeroVO {
}
