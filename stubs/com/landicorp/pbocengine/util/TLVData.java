/*
 * Stand-in for the rest of the Landi PBOC engine library (its classes that the recovered sources lack), which no registry serves.
 * One BER-TLV element (tag and value, kept as hex and bytes).
 */
package com.landicorp.pbocengine.util;

public class TLVData {
    private final String tag;
    private final byte[] value;

    public TLVData(String tag, byte[] value) {
        this.tag = tag.toUpperCase();
        this.value = value == null ? new byte[0] : value;
    }

    public String getTag() {
        return tag;
    }

    public byte[] getValueBytes() {
        return value;
    }

    /** tag + BER length + value, as upper-case hex: encode("8A", "00" ascii) gives "8A023030". */
    public static String encode(String tag, byte[] value) {
        int length = value == null ? 0 : value.length;
        String len;
        if (length < 0x80) {
            len = String.format("%02X", length);
        } else if (length < 0x100) {
            len = String.format("81%02X", length);
        } else {
            len = String.format("82%04X", length);
        }
        return tag.toUpperCase() + len + ByteUtil.toHexString(value);
    }

    @Override
    public String toString() {
        return encode(tag, value);
    }
}
