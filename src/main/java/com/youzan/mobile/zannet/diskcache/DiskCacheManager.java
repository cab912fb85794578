/*
 * Stores string values on disk under MD5-hashed keys, backed by a DiskLruCache limited to 20 MB.
 * Callers take the singleton, call one of the open methods, and then use get and put. Its context
 * comes from NetServiceFactory when the singleton is created, so NetServiceFactory.getInstance
 * must run first. The directory is the app's external cache directory when usable, otherwise the
 * internal one.
 */
package com.youzan.mobile.zannet.diskcache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.internal.MD5;

import java.io.File;
import java.io.IOException;

/**
 * 磁盘缓存
 */

public class DiskCacheManager {
    private static DiskCacheManager instance;
    private DiskLruCache cache = null;
    /**
     * Read during construction, so creating the singleton before NetServiceFactory is initialised
     * throws.
     */
    private Context context = NetServiceFactory.requireInstance().getContext();

    private DiskCacheManager() {
    }

    public static DiskCacheManager getInstance() {
        if (instance == null) {
            synchronized (DiskCacheManager.class) {
                if (instance == null) {
                    instance = new DiskCacheManager();
                }
            }
        }
        return instance;
    }

    public DiskCacheManager openHttpCache() {
        return open("http_cache_file");
    }

    /**
     * Opens the cache with one value per entry, so only index 0 is valid for get and put.
     */
    public DiskCacheManager open(String uniqueName) {
        return open(uniqueName, 1);
    }

    /**
     * On IOException, cache stays at its previous value, which is null on the first open; get then
     * reads a miss and put stores nothing.
     */
    public DiskCacheManager open(String uniqueName, int valueCount) {
        try {
            // 20 MB
            cache = DiskLruCache.open(getCacheFile(uniqueName), getAppVersion(), valueCount,
                20971520L);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the singleton, so calls can be chained; each open replaces the cache used by
        // every caller.
        return instance;
    }

    /**
     * External storage is tried when it is mounted or built in; a null external directory falls
     * back to the internal cache directory. For example, "http_cache_file" becomes that
     * directory's path plus a separator plus "http_cache_file".
     */
    public File getCacheFile(@NonNull String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            || !Environment.isExternalStorageRemovable()) {
            File dir = context.getExternalCacheDir();
            if (dir != null) {
                cachePath = dir.getPath();
            } else {
                cachePath = "";
            }
        } else {
            cachePath = "";
        }

        if (TextUtils.isEmpty(cachePath)) {
            cachePath = context.getCacheDir().getPath();
        }

        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * The version code is passed to DiskLruCache as the app version; 1 is used when the package
     * lookup fails.
     */
    public int getAppVersion() {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    public String get(@NonNull String key) {

        return get(key, 0);
    }

    public String get(@NonNull String key, int index) {

        try {
            // Hashing the key turns any URL or text into a fixed-format entry name.
            DiskLruCache.Snapshot snapshot = cache == null ? null : cache.get(MD5.hash(key));
            if (snapshot != null) {
                return snapshot.getString(index);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A miss, a read error or an unopened cache returns an empty string, not null.
        return "";
    }

    public void put(String url, @NonNull String value) {
        put(url, 0, value);
    }

    public void put(String url, int index, @NonNull String value) {
        DiskLruCache.Editor edit;
        // With no opened cache, writes are silently dropped.
        if (cache == null) return;
        try {
            edit = cache.edit(MD5.hash(url));
            edit.set(index, value);
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
