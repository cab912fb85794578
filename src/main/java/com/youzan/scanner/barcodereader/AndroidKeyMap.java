/*
 * Maps Android key codes to the characters a US-layout keyboard types, for text that arrives as
 * key events. getKeyChar gives the unshifted character and getShiftedKeyChar the shifted one.
 * isShiftKey lets a caller hold Shift and apply it to the next key. A code that neither table
 * covers yields null.
 */
package com.youzan.scanner.barcodereader;

import android.support.annotation.Nullable;
import android.view.KeyEvent;

class AndroidKeyMap {

    @Nullable
    public static String getShiftedKeyChar(int keyCode) {
        // Letters come back upper-case, and the shifted symbol table is consulted only when the
        // key is not A–Z.
        String displayedChar = getLetterForKey(keyCode, true);

        if (displayedChar == null) {
            // Shifted symbols follow the US layout: KEYCODE_2 gives "@". Codes not listed, such as
            // KEYCODE_COMMA, KEYCODE_EQUALS or KEYCODE_SPACE, stay null.
            switch (keyCode) {
                case KeyEvent.KEYCODE_0:
                    displayedChar = ")";
                    break;
                case KeyEvent.KEYCODE_1:
                    displayedChar = "!";
                    break;
                case KeyEvent.KEYCODE_2:
                    displayedChar = "@";
                    break;
                case KeyEvent.KEYCODE_3:
                    displayedChar = "#";
                    break;
                case KeyEvent.KEYCODE_4:
                    displayedChar = "$";
                    break;
                case KeyEvent.KEYCODE_5:
                    displayedChar = "%";
                    break;
                case KeyEvent.KEYCODE_6:
                    displayedChar = "^";
                    break;
                case KeyEvent.KEYCODE_7:
                    displayedChar = "&";
                    break;
                case KeyEvent.KEYCODE_8:
                    displayedChar = "*";
                    break;
                case KeyEvent.KEYCODE_9:
                    displayedChar = "(";
                    break;
                case KeyEvent.KEYCODE_GRAVE:
                    displayedChar = "~";
                    break;
                case KeyEvent.KEYCODE_MINUS:
                    displayedChar = "_";
                    break;
                case KeyEvent.KEYCODE_LEFT_BRACKET:
                    displayedChar = "{";
                    break;
                case KeyEvent.KEYCODE_RIGHT_BRACKET:
                    displayedChar = "}";
                    break;
                case KeyEvent.KEYCODE_BACKSLASH:
                    displayedChar = "|";
                    break;
                case KeyEvent.KEYCODE_SEMICOLON:
                    displayedChar = ":";
                    break;
                case KeyEvent.KEYCODE_SLASH:
                    displayedChar = "?";
                    break;
            }
        }
        return displayedChar;
    }

    @Nullable
    private static String getLetterForKey(int keyCode, boolean capital) {
        String displayedChar;
        // Relies on KEYCODE_A through KEYCODE_Z being consecutive: KEYCODE_C is KEYCODE_A + 2,
        // giving 'a' + 2 = 'c'.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            char c = (char) (keyCode - KeyEvent.KEYCODE_A + 'a');
            displayedChar = String.valueOf(c);
            if (capital) {
                displayedChar = displayedChar.toUpperCase();
            }
        } else {
            displayedChar = null;
        }
        return displayedChar;
    }

    @Nullable
    public static String getKeyChar(int keyCode) {
        String displayedChar = null;

        // Lookups run letter, then digit, then punctuation. The three sets share no key codes, so
        // the order changes no result.
        displayedChar = getLetterForKey(keyCode, false);
        if (displayedChar != null) {
            return displayedChar;
        }

        displayedChar = getDigitForKey(keyCode);
        if (displayedChar != null) {
            return displayedChar;
        }

        // tranlate some keycode
        switch (keyCode) {
            case KeyEvent.KEYCODE_COMMA:
                displayedChar = ",";
                break;
            case KeyEvent.KEYCODE_PERIOD:
                displayedChar = ".";
                break;
            // The numpad minus and the main-row minus both map to "-".
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                displayedChar = "-";
                break;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                displayedChar = "+";
                break;
            case KeyEvent.KEYCODE_MINUS:
                displayedChar = "-";
                break;
            case KeyEvent.KEYCODE_EQUALS:
                displayedChar = "=";
                break;
            case KeyEvent.KEYCODE_GRAVE:
                displayedChar = "`";
                break;
            case KeyEvent.KEYCODE_SEMICOLON:
                displayedChar = ";";
                break;
            case KeyEvent.KEYCODE_SLASH:
                displayedChar = "/";
                break;
            case KeyEvent.KEYCODE_BACKSLASH:
                displayedChar = "\\";
                break;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                displayedChar = "[";
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                displayedChar = "]";
                break;
            case KeyEvent.KEYCODE_SPACE:
                displayedChar = " ";
                break;
        }
        return displayedChar;
    }

    /**
     * Both the left and the right Shift key count.
     */
    public static boolean isShiftKey(int keyCode) {
        return KeyEvent.KEYCODE_SHIFT_LEFT == keyCode || KeyEvent.KEYCODE_SHIFT_RIGHT == keyCode;
    }

    @Nullable
    private static String getDigitForKey(int keyCode) {
        String character = null;
        // KEYCODE_0 through KEYCODE_9 are consecutive, so KEYCODE_7 − KEYCODE_0 = 7 gives '7'.
        // Numpad digit codes fall outside this range and return null.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            character = String.valueOf((char) (keyCode - KeyEvent.KEYCODE_0 + '0'));
        }
        return character;
    }
}
