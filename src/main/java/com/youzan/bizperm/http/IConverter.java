package com.youzan.bizperm.http;

/**
 * @param <T> target
 * @param <F> from
 */
public interface IConverter<F, T> {

}
