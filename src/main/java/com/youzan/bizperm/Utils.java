/*
 * Builds signed request parameters for an HTTP API. getSignedParams reads the app id and secret
 * from the application's manifest meta-data. buildBaseParams adds the fixed protocol fields and a
 * timestamp. The caller's parameters are then merged over those fields, and sign hashes the sorted
 * set with the secret on both ends. The result is a map ready to send, with the signature under
 * the key sign.
 */
package com.youzan.bizperm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class Utils {
    /**
     * Shared by all calls, and touched only inside buildBaseParams under that method's lock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Returns the value as text through String.valueOf. Any failure, such as an absent meta-data
     * bundle, is printed and gives null.
     */
    private static String getMetaData(Context context, String key) {
        String result = null;
        try {
            result =String.valueOf(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager
                            .GET_META_DATA).metaData.get(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, two digits per byte: byte -1 is shifted to 255 and
     * gives "ff", and byte 10 gives "0a". If the digest cannot be made, the result is an empty
     * string.
     */
    private static String md5(String text) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes("UTF-8"));

            byte b[] = md.digest();

            int i;

            StringBuilder buf = new StringBuilder();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toString(i, 16));
            }
            result = buf.toString().toLowerCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Concatenates the secret, then each key and its value in ascending key order, then the secret
     * again, and hashes the result; e.g. secret S with {b=2, a=1} hashes "Sa1b2S".
     */
    private static String sign(String appSecret, HashMap<String, String> appParams) {
        Set<String> keys = appParams.keySet();

        List<String> keyList = new ArrayList<>();
        keyList.addAll(keys);

        Collections.sort(keyList);

        StringBuilder query = new StringBuilder(appSecret);
        for (String key : keyList) {
            query.append(key).append(appParams.get(key));
        }

        query.append(appSecret);

        return md5(query.toString());
    }

    public static HashMap<String, String> getSignedParams(
            Context context,
            String method,
            Map<String, String> params
    ) {
        String appId = getMetaData(context, "CARMEN_APP_ID");
        String appSecret = getMetaData(context, "CARMEN_APP_SECRET");
        return buildSignedParams(appId, appSecret, method, params);
    }

    private static synchronized HashMap<String, String> buildBaseParams(String appId, String method) {
        // The shared static formatter is reconfigured on every call, so timestamps are always
        // Shanghai time. Because SimpleDateFormat is not thread-safe, calls are serialized.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", appId);

        // An empty or null method leaves the method key out, and therefore out of the signature.
        if (!TextUtils.isEmpty(method)) {
            params.put("method", method);
        }

        params.put("timestamp", dateFormat.format(new Date()));
        params.put("format", "json");
        params.put("sign_method", "md5");
        params.put("v", "1.0");
        return params;
    }

    private static HashMap<String, String> buildSignedParams(String appId, String appSecret, String method, Map<String, String> allParams) {
        // Both credentials are required; an empty one throws IllegalArgumentException before any
        // parameters are built.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is empty");
        }
        if (TextUtils.isEmpty(appSecret)) {
            throw new IllegalArgumentException("appSecret is empty");
        }

        HashMap<String, String> params = buildBaseParams(appId, method);
        if (allParams != null) {
            // Caller values override base fields with the same key, e.g. a caller "v" replaces
            // "1.0", and the signature covers the merged values.
            params.putAll(allParams);
        }
        // The sign entry is added after hashing, so it is not part of its own input.
        params.put("sign", sign(appSecret, params));
        return params;
    }
}
