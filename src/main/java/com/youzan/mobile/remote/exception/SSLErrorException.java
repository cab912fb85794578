/*
 * Error-response exception whose protected constructor passes null and 0 to its parent.
 */
package com.youzan.mobile.remote.exception;

import com.youzan.mobile.remote.response.ErrorResponseException;

public class SSLErrorException extends ErrorResponseException {
    protected SSLErrorException() {
        super(null, 0);
    }
}
