/*
 * OkHttp interceptor that logs each exchange and reports failed or erroneous responses, without
 * changing what the caller receives. intercept logs the request line, headers and body size,
 * copies the request body into a string, proceeds down the chain, and logs the status and timing.
 * It then buffers the response body, reads a copy of it, and checks in turn for a non-2xx status,
 * a non-JSON body and a business error code, using isJson, hasError and formatError. Each such
 * failure is thrown inside one try block and caught there. It is then only reported to the crash
 * reporter and the error log, and the original response is returned.
 */
package com.youzan.mobile.zannet.interceptor;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.bugly.CrashModule;
import com.tencent.bugly.crashreport.CrashReport;
import com.youzan.mobile.zanlog.Log;
import com.youzan.mobile.zannet.exception.ApiException;
import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.mobile.zannet.response.NetResponse;
import com.youzan.mobile.zannet.subscriber.BusinessConfiguration;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class ReleaseInterceptor implements Interceptor {
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Log sink for the request and response lines below; it writes through OkHttp's platform
     * logger at INFO level.
     */
    HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
        @Override public void log(String message) {
            Platform.get().log(Platform.INFO, message, null);
        }
    };

    private String stripQuery(String urlStr) {
        return urlStr.contains("?") ? urlStr.split("\\?")[0] : urlStr;
    }

    private String formatError(Request request, String reqBody, String respMsg, @Nullable Throwable error) {
        // Builds the message carried by reported exceptions. Unlike the logged lines, it keeps the
        // full URL with its query, adds the request body and the response text, and appends the
        // throwable's message only when one is given.
        return "[Network]" + request.url().toString()
                + ": " + reqBody
                + ": " + respMsg
                + (error == null ? "" : "： " + error.getMessage());
    }

    // A response is an error when it carries a non-success code together with a message
    private boolean hasError(NetResponse response) {
        // The nested response object takes precedence when present and succeeds with code 10000;
        // otherwise the top-level code succeeds with 0. For example, top-level code 5 with msg "x"
        // is an error, while code 5 with a null msg is not.
        return response.response != null
                ? response.response.code != 10000 && response.response.desc != null
                : response.code != 0 && response.msg != null;
    }

    private boolean isJson(String response) {
        // Accepts text that parses as either a JSON object or a JSON array; anything else, a bare
        // number for instance, returns false.
        try {
            new JSONObject(response);
        } catch (JSONException ex) {
            try {
                new JSONArray(response);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        Connection connection = chain.connection();
        // Without a connection, as in an application interceptor, the protocol is logged as
        // HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;

        String requestStartMessage =
                "--> " + request.method() + ' ' + stripQuery(request.url().toString()) + ' ' + protocol;
        if (hasRequestBody) {
            // contentLength() may be -1 when the length is unknown; it is shown as is here, while
            // the separate Content-Length line below skips that case.
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }
        logger.log(requestStartMessage);
        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                logger.log("Content-Type: " + requestBody.contentType());
            }
            if (requestBody.contentLength() != -1) {
                logger.log("Content-Length: " + requestBody.contentLength());
            }
        }

        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            // These two headers were already logged from the body above, so they are skipped to
            // avoid printing them twice.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                logger.log(name + ": " + headers.value(i));
            }
        }

        String reqBody = "";
        if (hasRequestBody) {
            Buffer buffer = new Buffer();
            // Writes the body into a separate buffer so its text can go into error reports; it is
            // decoded with the content type's charset, falling back to UTF-8.
            requestBody.writeTo(buffer);
            Charset charset = UTF8_CHARSET;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8_CHARSET);
            }
            reqBody = buffer.readString(charset);
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            logger.log("<-- HTTP FAILED: " + e);
            // Transport failures are logged and rethrown, so they bypass the error reporting below
            // and reach the caller.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        logger.log("<-- " + response.code() + ' ' + response.message() + ' '
            + stripQuery(response.request().url().toString()) + " (" + tookMs + "ms)");

        for (int i = 0, count = headers.size(); i < count; i++) {
            logger.log(headers.name(i) + ": " + headers.value(i));
        }
        logger.log("<-- END HTTP");

        // Everything thrown inside this block is caught below, so HTTP, format and business errors
        // are only reported; the caller still gets the response.
        try {
            if (!response.isSuccessful()) {
                throw new ApiException(formatError(request, reqBody, response.message(), null));
            }

            ResponseBody responseBody = response.body();

            if (responseBody != null) {
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE bytes buffers the whole body, and reading from a clone
                // leaves the buffered bytes in place for whoever consumes the body later.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Charset charset = UTF8_CHARSET;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8_CHARSET);
                }

                String respStr = buffer.clone().readString(charset);

                if (!isJson(respStr)) {
                    throw new ApiException(formatError(request, reqBody, respStr, null));
                }

                // Parse the response payload
                if (request.url().toString().startsWith("https://gateway.example")) {
                    NetCarmenObjectResponse carmenResponse;
                    try {
                        carmenResponse = new Gson().fromJson(respStr, NetCarmenObjectResponse.class);
                    } catch (JsonSyntaxException e) {
                        throw new JsonSyntaxException(formatError(request, reqBody, respStr, e));
                    }
                    // Codes that the configured business-error policy does not mark silent are
                    // reported; silent codes pass with no report.
                    if (carmenResponse.error_response != null
                            && !BusinessConfiguration.getBusinessError().isSilent(carmenResponse.error_response.code)) {
                        throw new ApiException(formatError(request, reqBody, respStr, null));
                    }
                } else {
                    NetResponse netResponse;
                    try {
                        netResponse = new Gson().fromJson(respStr, NetResponse.class);
                    } catch (JsonSyntaxException e) {
                        throw new JsonSyntaxException(formatError(request, reqBody, respStr, e));
                    }
                    if (hasError(netResponse)) {
                        // Reads the code from the same place hasError read it, so the silence
                        // check matches the error that was detected.
                        int code = netResponse.response != null ? netResponse.response.code : netResponse.code;
                        if (!BusinessConfiguration.getBusinessError().isSilent(code)) {
                            throw new ApiException(formatError(request, reqBody, respStr, null));
                        }
                    }
                }
            }
        } catch (Throwable historyErr) {
            // Reporting to Bugly happens only once its crash module is initialized; the error log
            // line is written either way.
            if (CrashModule.hasInitialized()) {
                CrashReport.postCatchedException(historyErr);
            }
            Log.e("ZAN_NET_API_ERR", historyErr.getMessage());
        }

        return response;
    }
}
