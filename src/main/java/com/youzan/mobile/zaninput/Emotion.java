package com.youzan.mobile.zaninput;

import android.support.annotation.DrawableRes;

/**
 * One emotion of the pad. type 0 is a code point (value Integer), 1 a single char (Character),
 * 2 a text code such as "[微笑]" (String), 3 the delete key.
 */
public final class Emotion {

    /**
     * DELETE has no value, so its text is "" and it equals only another type-3 emotion with a null
     * value.
     */
    public static final Emotion DELETE = new Emotion(3, null, R.drawable.zaninput_del);

    private final int type;
    private final Object value;
    @DrawableRes
    private final int resource;

    private Emotion(int type, Object value, @DrawableRes int resource) {
        this.type = type;
        this.value = value;
        this.resource = resource;
    }

    public static Emotion fromCodePoint(int codePoint) {
        return new Emotion(0, codePoint, R.drawable.zaninput_emoji);
    }

    /**
     * Same as fromCodePoint.
     */
    public static Emotion fromInt(int codePoint) {
        return fromCodePoint(codePoint);
    }

    public static Emotion fromChar(char c) {
        return new Emotion(1, c, R.drawable.zaninput_emoji);
    }

    /**
     * An emoji written with several code points, such as a flag.
     */
    public static Emotion fromChars(String chars) {
        return new Emotion(2, chars, R.drawable.zaninput_emoji);
    }

    /**
     * Both this and fromChars give type 2 and differ only in the picture, so equals treats the
     * same string from either as one emotion.
     */
    public static Emotion fromString(String code) {
        return new Emotion(2, code, R.drawable.zaninput_face);
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The code the emotion stands for in text: an Integer code point, a Character or a String.
     */
    public Object getCode() {
        return value;
    }

    /**
     * The text the emotion stands for, or "" for the delete key.
     */
    public String getText() {
        switch (type) {
            case 0:
                // Character.toChars gives a surrogate pair for a code point above 0xFFFF, for
                // example two chars for 0x1F600.
                return new String(Character.toChars((Integer) value));
            case 1:
            case 2:
                return String.valueOf(value);
            default:
                return "";
        }
    }

    /**
     * The picture shown on the pad.
     */
    @DrawableRes
    public int getIcon() {
        return resource;
    }

    /**
     * The picture shown in text.
     */
    @DrawableRes
    public int getResource() {
        // The same drawable as getIcon: the pad and the text share one picture.
        return resource;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Emotion)) {
            return false;
        }
        Emotion other = (Emotion) o;
        // resource is left out, so emotions of the same type and value are equal whatever their
        // picture.
        return type == other.type && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal emotions hash alike.
        return 31 * type + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return getText();
    }
}
