package com.youzan.retail.settings.constants;

/**
 * 模板类型
 */

public interface TemplateType {
}
