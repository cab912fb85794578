/*
 * Builds OkHttp multipart pieces: createFilePart wraps a file as a named form-data part, and
 * createTextBody wraps a string as a request body.
 */
package com.youzan.retail.common.http;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpRequestUtil {
    public static MultipartBody.Part createFilePart(String key, File file) {
        MultipartBody.Part body = null;
        // Every existing file is labelled image/jpeg whatever its real type; a missing file still
        // yields a part, with the key and an empty value.
        if (file.exists()) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/jpeg"), file);
            body = MultipartBody.Part.createFormData(key, file.getName(), requestFile);
        } else {
            body = MultipartBody.Part.createFormData(key, "");
        }
        return body;
    }

    public static RequestBody createTextBody(String text) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), text);
    }
}
