/*
 * Persists a list of URI strings to one file in the app's external cache directory and reads it
 * back. The file I/O runs on AsyncTask background threads, and results come back through
 * UriCacheCallback on the main thread. The Context is held weakly; once it has been collected,
 * save and load do nothing and no callback fires. Saving serializes the uris field; loading
 * replaces that field with what was read and then hands the field, changed or not, to
 * onCacheLoaded.
 */
package com.youzan.imagepicker.internal;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UriCache {

    /**
     * Public and replaceable, but the load filter accepts only ArrayList and String, so a saved
     * list must be an ArrayList to read back.
     */
    public List<String> uris = new ArrayList<>();
    private UriCacheCallback callback;

    private WeakReference<Context> contextRef;

    public UriCache(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public UriCache(Context context, List<String> uris) {
        contextRef = new WeakReference<>(context);
        if (uris != null) {
            this.uris.addAll(uris);
        }
    }

    public void saveToCache() {
        Context context= contextRef.get();
        if (context != null) {
            // Resolved on the calling thread before the task starts, so the background work never
            // touches the Context.
            final File cacheDir = context.getExternalCacheDir();
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    ObjectOutputStream out = null;
                    boolean isSuccess = false;
                    try {
                        File file = new File(cacheDir, "imgPickerCache");
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        if (file.exists()) {
                            // A FileOutputStream opened this way truncates the file, so each save
                            // replaces the previous contents.
                            out = new ObjectOutputStream(new FileOutputStream(file));
                            out.writeObject(uris);
                            out.flush();
                            isSuccess = true;
                        } else {
                            // 文件不存在时也返回成功
                            isSuccess = true;
                        }
                    } catch (IOException e) {
                        // Failures are only logged; isSuccess stays false and onCacheSaved
                        // receives false.
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    return isSuccess;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // Runs on the main thread and reads callback at that moment, so setCallback
                    // may still be called after saveToCache.
                    if (null != callback) {
                        callback.onCacheSaved(aBoolean);
                    }
                }
            }.execute();
        }
    }

    public void setCallback(UriCacheCallback callback) {
        this.callback = callback;
    }

    public void loadFromCache() {
        Context context = contextRef.get();
        if (context != null) {
            final File cacheDir = context.getExternalCacheDir();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    ObjectInputStream in = null;
                    File file = new File(cacheDir, "imgPickerCache");
                    try {
                        if (file.exists() && file.isFile()) {
                            in = new ObjectInputStream(new FileInputStream(file)) {
                                @Override
                                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                    String name = desc.getName();
                                    // Any class besides ArrayList and String, including other List
                                    // types, aborts the read with InvalidClassException, an
                                    // IOException that the catch below logs.
                                    if (!ArrayList.class.getName().equals(name) && !String.class.getName().equals(name)) {
                                        throw new InvalidClassException(name, "Unexpected class in uri cache");
                                    }
                                    return super.resolveClass(desc);
                                }

                                @Override
                                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                                    // Proxy classes are always rejected.
                                    throw new InvalidClassException("Unexpected proxy class in uri cache");
                                }
                            };
                            // Replaced only when the whole object reads back; a missing file or a
                            // failed read leaves the previous list in place.
                            uris = (List<String>) in.readObject();
                        }
                    } catch (IOException | ClassNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (null != in) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (null != callback) {
                        // Gets the current field, so a missing or unreadable file still yields the
                        // list held before loading.
                        callback.onCacheLoaded(uris);
                    }
                }
            }.execute();
        }
    }

    public interface UriCacheCallback {
        void onCacheSaved(boolean result);

        void onCacheLoaded(List<String> uris);
    }

}
