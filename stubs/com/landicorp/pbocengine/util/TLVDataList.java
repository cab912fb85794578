/*
 * Stand-in for the rest of the Landi PBOC engine library (its classes that the recovered sources lack), which no registry serves.
 * A BER-TLV list parsed from hex (multi-byte tags, one- to three-byte lengths), kept in order.
 */
package com.landicorp.pbocengine.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TLVDataList {
    private final List<TLVData> items = new ArrayList<>();

    public static TLVDataList fromHex(String hex) {
        TLVDataList list = new TLVDataList();
        byte[] data = ByteUtil.fromHexString(hex);
        int i = 0;
        while (i < data.length) {
            int tagStart = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i] & 0x80) != 0) {
                    i++;
                }
                i++;
            }
            String tag = hex.substring(tagStart * 2, i * 2).toUpperCase();
            int length = data[i++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int k = 0; k < count; k++) {
                    length = (length << 8) | (data[i++] & 0xFF);
                }
            }
            if (i + length > data.length) {
                throw new IllegalArgumentException("TLV value past the end at tag " + tag);
            }
            byte[] value = new byte[length];
            System.arraycopy(data, i, value, 0, length);
            i += length;
            list.items.add(new TLVData(tag, value));
        }
        return list;
    }

    public boolean contains(String tag) {
        return get(tag) != null;
    }

    public TLVData get(String tag) {
        for (TLVData item : items) {
            if (item.getTag().equalsIgnoreCase(tag)) {
                return item;
            }
        }
        return null;
    }

    public void remove(String tag) {
        Iterator<TLVData> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().getTag().equalsIgnoreCase(tag)) {
                it.remove();
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (TLVData item : items) {
            sb.append(item.toString());
        }
        return sb.toString();
    }
}
