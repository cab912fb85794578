/*
 * Overlays EmotionSpan images on the emotions found in a text, using lookup tables built once from
 * the five emotion groups. load sorts the emotions into two maps: string codes, which hold both
 * bracketed codes and multi-code-point sequences, and single code points. parse walks the text
 * from the left. At each index it tries a bracketed code, then a sequence led by a high surrogate,
 * then one code point. A hit is spanned and skipped over, while a miss moves on one char.
 */
package com.youzan.mobile.zaninput;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the emotions of the pad in a text and shows them as pictures.
 */
final class EmotionCache {

    private static Map<String, Emotion> textCodes;
    /**
     * Emotions of type 1 hold a Character, which is widened to its int value so they share this
     * map with the type 0 code points.
     */
    private static Map<Integer, Emotion> codePoints;

    private EmotionCache() {
    }

    /**
     * Synchronized so that concurrent first callers build the tables only once. textCodes is
     * assigned last because it is the loaded flag tested at the top. A later emotion with an equal
     * key replaces an earlier one.
     */
    private static synchronized void load() {
        if (textCodes != null) {
            return;
        }
        Map<String, Emotion> texts = new HashMap<>();
        Map<Integer, Emotion> points = new HashMap<>();
        Emotion[][] tables = {QQ.emotions, People.peopleEmotions, Nature.natureEmotions,
                Objects.objectEmotions, Places.placeEmotions};
        for (Emotion[] table : tables) {
            for (Emotion emotion : table) {
                if (emotion.getType() == 2) {
                    texts.put((String) emotion.getValue(), emotion);
                } else if (emotion.getType() == 0) {
                    points.put((Integer) emotion.getValue(), emotion);
                } else if (emotion.getType() == 1) {
                    points.put((int) (Character) emotion.getValue(), emotion);
                }
            }
        }
        codePoints = points;
        textCodes = texts;
    }

    /**
     * Returns the text with an EmotionSpan of the given size over every emotion it holds; a text
     * without any comes back as it is.
     */
    static CharSequence parse(CharSequence text, Context context, int size) {
        if (text == null || text.length() == 0) {
            return text;
        }
        load();
        SpannableStringBuilder builder = null;
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = -1;
            Emotion emotion = null;
            // If the bracketed text is not a code, i still moves on by one only, so in "[x[y]" the
            // inner "[y]" is tried at index 2.
            if (c == '[') {
                int close = indexOf(text, ']', i + 1);
                if (close > 0) {
                    emotion = textCodes.get(text.subSequence(i, close + 1).toString());
                    end = close + 1;
                }
            } else if ((emotion = sequenceAt(text, i)) != null) {
                end = i + ((String) emotion.getValue()).length();
            } else {
                int codePoint = Character.codePointAt(text, i);
                emotion = codePoints.get(codePoint);
                end = i + Character.charCount(codePoint);
            }
            if (emotion != null) {
                // The builder is made only on the first hit, so text with no emotions comes back
                // as the same object.
                if (builder == null) {
                    builder = new SpannableStringBuilder(text);
                }
                builder.setSpan(new EmotionSpan(context, emotion.getResource(), size), i, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i = end;
            } else {
                i++;
            }
        }
        return builder != null ? builder : text;
    }

    /** An emoji of several code points (a flag) starting at index i. */
    private static Emotion sequenceAt(CharSequence text, int i) {
        if (!Character.isHighSurrogate(text.charAt(i))) {
            return null;
        }
        // Bracketed keys are skipped, and the first key in map order whose chars match at i wins.
        for (Map.Entry<String, Emotion> entry : textCodes.entrySet()) {
            String code = entry.getKey();
            if (code.charAt(0) != '[' && text.length() - i >= code.length()
                    && code.contentEquals(text.subSequence(i, i + code.length()))) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static int indexOf(CharSequence text, char c, int from) {
        for (int i = from; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }
}
