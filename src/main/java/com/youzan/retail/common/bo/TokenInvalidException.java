/*
 * Checked exception, with or without a detail message, so callers must catch or declare it.
 */
package com.youzan.retail.common.bo;

/**
 * Token 失效时用到这个异常来区分其他的 API error
 */
public class TokenInvalidException extends Exception {

    public TokenInvalidException() {
        super();
    }

    public TokenInvalidException(String detailMessage) {
        super(detailMessage);
    }


}
