package com.youzan.mobile.zaninput;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 用于管理用户最近使用的表情的控制类
 * 包括读取和保存
 * 可以设置保存的数量
 */
class RecentEmotionManager {
    /**
     * Only used for its cache directory, where the file "recent_emotion" lives.
     */
    private final Context context;

    /**
     * Upper bound on the list length. At zero or below, every add of a new emotion still evicts the head while the
     * list is not empty.
     */
    private final int maxSize;

    /**
     * Oldest use first. New entries go at the tail and eviction takes the head. The list and
     * emotionSet must always hold the same emotions.
     */
    private LinkedList<Emotion> recentEmotions;
    private Set<Emotion> emotionSet;

    /**
     * @param context 上下文，用于存储
     * @param maxSize 最大限制
     */
    public RecentEmotionManager(Context context, int maxSize) {
        this.context = context;
        this.maxSize = maxSize;
        this.recentEmotions = new LinkedList<>();
        this.emotionSet = new HashSet<>();
        loadFromCache();
    }

    /**
     * Parses tagged records until end of stream. Tag 'C' is followed by a 2-byte char. Tag 'I' is
     * followed by a 4-byte big-endian int. Any other tag is followed by a 4-byte big-endian length
     * and then that many bytes. For example, "S" then 00 00 00 03 then three bytes gives a 3-byte
     * string.
     */
    private void readEmotions(FileInputStream in) throws IOException {
        int state = 1;
        byte[] code = new byte[1];
        byte[] length = null;
        byte[] content = null;

        String strCode = null;
        Emotion emotion = null;
        int contentLength = 0;
        while (true) {
            switch (state) {
                case 1:
                    // End of stream is only detected here, between records. A file cut off inside
                    // a record still goes through the remaining states with partly filled buffers.
                    if (in.read(code) < 0) {
                        return;
                    }
                    strCode = new String(code);

                    if (strCode.equals("C")) {
                        contentLength = 2;
                        state = 3;
                        break;
                    } else if (strCode.equals("I")) {
                        contentLength = 4;
                        state = 3;
                        break;
                    }

                    // 其他类型先读取4字节长度
                    state = 2;
                case 2:
                    length = new byte[4];
                    in.read(length);

                    contentLength = ByteBuffer.wrap(length).getInt();
                    if (contentLength < 0 || contentLength > in.available()) {
                        throw new IOException("Invalid record length");
                    }

                    state = 3;
                    break;
                case 3:
                    content = new byte[contentLength];
                    in.read(content);

                    if (strCode.equals("C")) {
                        emotion = Emotion.fromChar(ByteBuffer.wrap(content).getChar());
                    } else if (strCode.equals("S")) {
                        // The bytes are decoded with the platform default charset, the same one
                        // writeEmotion encodes with.
                        emotion = Emotion.fromString(new String(content));
                    } else if (strCode.equals("I")) {
                        emotion = Emotion.fromInt(ByteBuffer.wrap(content).getInt());
                    }

                    // Going through addEmotion means maxSize and de-duplication also apply while
                    // loading.
                    addEmotion(emotion);
                    state = 1;
                    break;
            }
        }
    }

    /**
     * Writes one record in the format readEmotions parses. Types 0, 1 and 2 map to tags I, C and
     * S. Any other type writes nothing.
     */
    private void writeEmotion(FileOutputStream out, Emotion emotion) throws IOException {
        int code = emotion.getType();
        Object content = emotion.getValue();
        switch (code) {
            case 0:
                out.write("I".getBytes());
                out.write(ByteBuffer.allocate(4).putInt((Integer) content).array());
                break;
            case 1:
                char c = (Character) content;
                out.write("C".getBytes());
                // The whole char is stored, big-endian in two bytes.
                out.write(ByteBuffer.allocate(2).putChar(c).array());
                break;
            case 2:
                String s = (String) content;
                int length = s.getBytes().length;
                out.write("S".getBytes());
                // The length is the encoded byte count, not s.length(). Multi-byte characters make
                // the two differ.
                out.write(ByteBuffer.allocate(4).putInt(length).array());
                out.write(s.getBytes());
                break;
            default:
                break;
        }
    }

    /**
     * 从缓存文件中读取到内存
     */
    private void loadFromCache() {
        // The cache directory may be cleared by the system. A missing file just leaves the list
        // empty.
        File f = new File(context.getCacheDir(), "recent_emotion");

        if (f.exists()) {
            try {
                FileInputStream in = new FileInputStream(f);
                readEmotions(in);
                in.close();
            } catch (IOException e) {

            }
        }
    }

    /**
     * @return 最近使用的表情列表
     */
    public List<Emotion> getRecentEmotions() {
        // This is a read-only view, so later adds show through it.
        return Collections.unmodifiableList(recentEmotions);
    }

    /**
     * 添加最近使用的表情
     *
     * @param emotion 表情
     */
    public void addEmotion(Emotion emotion) {
        if (emotion == null || emotionSet.contains(emotion)) {
            return;
        }
        // An emotion that is already present returns above, before any eviction.
        if (recentEmotions.size() >= maxSize) {
            Emotion eTobeRemove = recentEmotions.remove();
            emotionSet.remove(eTobeRemove);
        }
        // An emotion that is already present is neither added again nor moved to the tail.
        if (emotionSet.add(emotion)) {
            recentEmotions.add(emotion);
        }
    }

    /**
     * 保存到缓存文件
     */
    public void saveToCache() {
        File f = new File(context.getCacheDir(), "recent_emotion");
        FileOutputStream out = null;
        try {
            // The file is rewritten from scratch every time. An error partway through leaves a
            // shorter file, which loads only the records written before the error.
            f.delete();
            f.createNewFile();
            out = new FileOutputStream(f);
            for (Emotion e : recentEmotions) {
                writeEmotion(out, e);
            }
            out.flush();
            out.close();
        } catch (IOException e) {

        }
    }
}
