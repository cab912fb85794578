/*
 * Signs outgoing HTTP requests. It adds the app id, method, timestamp and fixed format fields,
 * then an MD5 signature computed over all the parameters. signRequest sends form-encoded POST
 * bodies through signFormBody and GET requests through signUrl. Both copy the existing parameters
 * into a map, call signParams with the URL path, and rebuild the body or the query. Any other
 * request passes through unchanged.
 */
package com.youzan.mobile.remote.interceptor;

import android.text.TextUtils;

import com.youzan.mobile.remote.internal.TimeSyncer;
import com.youzan.mobile.security.ZanSecurity;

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

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RemoteSigner {
	/**
	 * SimpleDateFormat is not thread-safe, so signParams sets the Asia/Shanghai zone and formats
	 * the synced time only inside a lock on the class.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	private static String md5(String source) {
		String result = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(source.getBytes("UTF-8"));
			byte[] digested = messageDigest.digest();
			StringBuilder hashed = new StringBuilder();
			for (byte aDigested : digested) {
				int b = aDigested & 0xff;
				// Adding 0x100 forces three hex digits, and dropping the first keeps the leading
				// zero: byte 0x0a gives "10a", which becomes "0a".
				hashed.append(Integer.toString(b + 0x100, 16).substring(1));
			}
			result = hashed.toString().toLowerCase();

		} catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
			// On failure the error is printed and an empty string is returned as the digest.
			e.printStackTrace();
		}
		return result;
	}

	private static String computeSignature(HashMap<String, String> params) {
		String appSecret = ZanSecurity.getSecString("YZ_APP_SECRET");
		Set<String> keySet = params.keySet();
		List<String> keyList = new ArrayList<>();
		keyList.addAll(keySet);
		// Sorting the keys makes the signature independent of HashMap iteration order.
		Collections.sort(keyList);

		// The secret wraps the concatenated key-value pairs: {b=2, a=1} hashes secret + "a1b2" +
		// secret.
		StringBuilder input = new StringBuilder(appSecret);
		for (String k : keyList) {
			input.append(k).append(params.get(k));
		}

		input.append(appSecret);

		return md5(input.toString());
	}

	public static HashMap<String, String> signParams(String api, Map<String, String> params) {
		String yzAppId = ZanSecurity.getSecString("YZ_APP_ID");

		String time;
		synchronized (RemoteSigner.class) {
			dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			time = dateFormat.format(new Date(TimeSyncer.getSyncedTime()));
		}

		HashMap<String, String> finalParams = new HashMap<>();
		// These puts write into the caller's map, so the map passed in is modified as well.
		params.put("app_id", yzAppId);
		if (!TextUtils.isEmpty(api)) {
			params.put("method", api);
		}
		params.put("timestamp", time);
		params.put("format", "json");
		params.put("sign_method", "md5");
		params.put("v", "1.0");

		// Fixed fields overwrite any caller parameters with the same name, and the signature is
		// computed before "sign" itself is added.
		finalParams.putAll(params);

		finalParams.put("sign", computeSignature(finalParams));

		return finalParams;
	}

	private static FormBody signFormBody(String api, FormBody body) {
		Map<String, String> params = new HashMap<>();
		for (int i = 0, len = body.size(); i < len; i++) {
			params.put(body.name(i), body.value(i));
		}

		FormBody.Builder formBuilder = new FormBody.Builder();

		Map<String, String> signedParams = signParams(api, params);
		for (Map.Entry<String, String> stringStringEntry : signedParams.entrySet()) {
			formBuilder.add(stringStringEntry.getKey(), stringStringEntry.getValue());
		}

		return formBuilder.build();
	}

	private static HttpUrl signUrl(HttpUrl httpUrl) {
		Map<String, String> params = new HashMap<>();

		for (int i = 0, len = httpUrl.querySize(); i < len; i++) {
			params.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
		}

		Map<String, String> signedParams = signParams(httpUrl.url().getPath(), params);
		HttpUrl.Builder builder = httpUrl.newBuilder();
		for (Map.Entry<String, String> entry : signedParams.entrySet()) {
			// addQueryParameter appends, so parameters already in the URL appear again next to the
			// signed set.
			builder.addQueryParameter(entry.getKey(), entry.getValue());
		}

		return builder.build();
	}

	static Request signRequest(Request originalRequest) {
		Request finalRequest = originalRequest;
		RequestBody requestBody = finalRequest.body();
		String method = finalRequest.method();
		HttpUrl httpUrl = finalRequest.url();

		// Only form bodies are re-signed; a POST with any other body type goes out unchanged.
		if (method.equals("POST") && requestBody != null && requestBody instanceof FormBody) {
			finalRequest = finalRequest.newBuilder()
					.post(signFormBody(httpUrl.url().getPath(), (FormBody) requestBody))
					.build();
		} else if (method.equals("GET")) {
			finalRequest = finalRequest.newBuilder()
					.url(signUrl(httpUrl))
					.build();
		}

		return finalRequest;
	}
}
