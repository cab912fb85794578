package com.youzan.mobile.zaninput;

/**
 * Told when the input switches between the soft keyboard and the emotion panel.
 */
public interface EmotionEventListener {

    /**
     * The soft keyboard is shown (true) for typing.
     */
    void onSoftKeyboardShow(boolean isShow);

    /**
     * The emotion panel is chosen.
     */
    void onEmotionSelect();

    /**
     * The edit field was tapped, which brings up the soft keyboard.
     */
    default void onInputClick() {
        // A tap on the field counts as showing the keyboard.
        onSoftKeyboardShow(true);
    }

    /**
     * The toggle button switched to the emotion panel (true) or back to the keyboard (false).
     */
    default void onEmotionToggle(boolean showEmotion) {
        if (showEmotion) {
            onEmotionSelect();
        } else {
            // Switching back to the keyboard is reported as the keyboard being shown.
            onSoftKeyboardShow(true);
        }
    }
}
