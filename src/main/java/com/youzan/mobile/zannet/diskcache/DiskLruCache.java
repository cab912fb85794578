/*
 * Keeps string entries on disk, each key as valueCount files named "key.0", "key.1" and so on,
 * with file modification times as the recency order. open checks a version file and wipes the
 * directory when it differs. get reads all of a key's files and touches them. edit hands out one
 * Editor per key at a time, whose commit writes every value and then trims the directory under
 * maxSize, oldest files first. There is no index in memory; the files are the only state.
 */
package com.youzan.mobile.zannet.diskcache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A size-bounded cache of text values on disk: each key holds valueCount values, one file each
 * ("key.index"). Writing goes through an Editor and shows on commit; when the directory grows
 * past maxSize the least recently used entries are removed. A directory written by another app
 * version or value count starts empty.
 */
public final class DiskLruCache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Holds "appVersion,valueCount", e.g. "3,2"; trimToSize never deletes it.
     */
    private static final String VERSION_FILE = "cache.version";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final Set<String> editing = new HashSet<>();

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        String version = appVersion + "," + valueCount;
        File versionFile = new File(directory, VERSION_FILE);
        // A missing or different version file deletes every file in the directory, not only cache
        // entries, before the new version is written.
        if (!versionFile.exists() || !version.equals(read(versionFile))) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            write(versionFile, version);
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    public synchronized Snapshot get(String key) throws IOException {
        String[] values = new String[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File file = valueFile(key, i);
            // An entry counts as present only if all valueCount files exist; one missing file
            // makes the whole key a miss.
            if (!file.exists()) {
                return null;
            }
            values[i] = read(file);
        }
        long now = System.currentTimeMillis();
        // Files are touched only after every read succeeded, so a miss or failed read leaves
        // recency unchanged; the new times make this entry the last to be trimmed.
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).setLastModified(now);
        }
        return new Snapshot(values);
    }

    /** Null while the key is being edited elsewhere. */
    public synchronized Editor edit(String key) {
        // A key already being edited gets null; an Editor that was handed out must end in commit
        // or abort to free its key.
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    private File valueFile(String key, int index) {
        // The key is used directly as a file name, so key "user" with index 1 is the file
        // "user.1".
        return new File(directory, key + "." + index);
    }

    private synchronized void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> entries = new ArrayList<>(Arrays.asList(files));
        // The total counts every file in the directory, including the version file and any
        // leftover ".tmp" file.
        long size = 0;
        for (File file : entries) {
            size += file.length();
        }
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes single files, oldest first, until the total fits. With maxSize 100 and files of
        // 60 (oldest), 50 and 10, deleting the 60 leaves 60 and stops. An entry that loses one of
        // its files then reads as a miss.
        for (File file : entries) {
            if (size <= maxSize) {
                break;
            }
            if (!VERSION_FILE.equals(file.getName())) {
                size -= file.length();
                file.delete();
            }
        }
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int n;
            // read may return fewer bytes than asked, so it loops until the file length is filled
            // or the stream ends, decoding only the bytes read.
            while (offset < bytes.length && (n = in.read(bytes, offset, bytes.length - offset)) > 0) {
                offset += n;
            }
            return new String(bytes, 0, offset, UTF_8);
        } finally {
            in.close();
        }
    }

    private static void write(File file, String value) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(value.getBytes(UTF_8));
        } finally {
            out.close();
        }
    }

    /** The values of one entry, as they were when it was read. */
    public static final class Snapshot {
        private final String[] values;

        private Snapshot(String[] values) {
            this.values = values;
        }

        public String getString(int index) {
            return values[index];
        }
    }

    /** Changes one entry; the values set show together on commit. */
    public final class Editor {
        private final String key;
        private final String[] values = new String[valueCount];

        private Editor(String key) {
            this.key = key;
        }

        public void set(int index, String value) {
            values[index] = value;
        }

        public void commit() throws IOException {
            try {
                for (int i = 0; i < valueCount; i++) {
                    String value = values[i];
                    // A value not set keeps what is on disk, or "" when there is none, so after
                    // commit all valueCount files exist and get finds the entry.
                    if (value == null) {
                        File existing = valueFile(key, i);
                        value = existing.exists() ? read(existing) : "";
                    }
                    File tmp = new File(directory, key + "." + i + ".tmp");
                    write(tmp, value);
                    // Each value is written whole to "key.i.tmp" first and then renamed into
                    // place.
                    if (!tmp.renameTo(valueFile(key, i))) {
                        throw new IOException("cannot write " + valueFile(key, i));
                    }
                }
            } finally {
                // The key is released even if a write throws, so it can be edited again; trimming
                // below runs only after a successful commit.
                synchronized (DiskLruCache.this) {
                    editing.remove(key);
                }
            }
            trimToSize();
        }

        public void abort() {
            synchronized (DiskLruCache.this) {
                editing.remove(key);
            }
        }
    }
}
