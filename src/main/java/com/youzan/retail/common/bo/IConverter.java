package com.youzan.retail.common.bo;

public interface IConverter<F, T> {
    /**
     * 类型转换,负责DO到BO，或BO到VO的转换
     *
     * @param from 源对象
     * @return 转换目标对象
     */
    T convert(F from);
}
