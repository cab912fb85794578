/*
 * In-memory ICacheStrategy: bodies are stored as byte arrays under a text key built from the
 * request, in a synchronized access-ordered map that evicts the least recently used entry.
 */
package com.youzan.mobile.zannet.subscribe;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Keeps the latest bodies in memory, keyed by method, URL and request body (at most 64).
 */
public class MemoryCacheStrategy implements ICacheStrategy {
    private static final int MAX_ENTRIES = 64;
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * The true flag orders entries by access, so get() also refreshes an entry; inserting a 65th
     * key removes the one untouched longest.
     */
    private final Map<String, byte[]> entries = Collections.synchronizedMap(
            new LinkedHashMap<String, byte[]>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
                    return size() > MAX_ENTRIES;
                }
            });

    /**
     * Keys look like "GET <url>" or, for a request with a body, "POST <url> <body text>", so posts
     * to one URL with different bodies are cached apart.
     */
    private static String key(Request request) {
        StringBuilder key = new StringBuilder(request.method()).append(' ').append(request.url());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            try {
                request.body().writeTo(buffer);
                key.append(' ').append(buffer.readUtf8());
            } catch (IOException e) {
                // the body is left out of the key
            }
        }
        return key.toString();
    }

    @Override
    public ResponseBody get(Request request) {
        byte[] body = entries.get(key(request));
        return body == null ? null : ResponseBody.create(JSON, body);
    }

    @Override
    public void put(Request request, Buffer body) {
        // readByteArray drains the buffer, so the caller's buffer is empty afterwards.
        entries.put(key(request), body.readByteArray());
    }
}
