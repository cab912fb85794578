package com.youzan.mobile.zaninput;

/**
 * Receives the emotion chosen from a pad.
 */
interface OnEmotionSelectedListener {
  void onEmotionSelected(Emotion emotion);
}
