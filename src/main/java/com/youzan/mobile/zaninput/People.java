/*
 * Builds a fixed static table of Emotion values once, at class initialization, calling one Emotion
 * factory per element in the order written. Six entries fit in one 16-bit char (0x2728, 0x270A,
 * 0x270C, 0x270B, 0x261D, 0x2764) and go through fromChar. Every other value is above 0xFFFF and
 * goes through fromCodePoint, since a char cannot hold it.
 */
package com.youzan.mobile.zaninput;

/**
 * It declares no instance members, and reading the static field is what triggers its
 * initialization.
 */
class People {
  /**
   * Index order is the order written, not numeric order (it opens 0x1F604, 0x1F603, 0x1F60A), so
   * finding an entry by value needs a scan. The array reference is final but its elements are not,
   * so a write through this field is visible to every reader. If a factory call throws while the
   * array is built, the first use of the class fails with ExceptionInInitializerError and every
   * later use fails with NoClassDefFoundError.
   */
  public static final Emotion[] peopleEmotions = new Emotion[] {
      Emotion.fromCodePoint(0x1F604), Emotion.fromCodePoint(0x1F603), Emotion.fromCodePoint(0x1F60A),
      Emotion.fromCodePoint(0x1F609), Emotion.fromCodePoint(0x1F60D), Emotion.fromCodePoint(0x1F618),
      Emotion.fromCodePoint(0x1F61A), Emotion.fromCodePoint(0x1F61C), Emotion.fromCodePoint(0x1F61D),
      Emotion.fromCodePoint(0x1F633), Emotion.fromCodePoint(0x1F601), Emotion.fromCodePoint(0x1F614),
      Emotion.fromCodePoint(0x1F60C), Emotion.fromCodePoint(0x1F612), Emotion.fromCodePoint(0x1F61E),
      Emotion.fromCodePoint(0x1F623), Emotion.fromCodePoint(0x1F622), Emotion.fromCodePoint(0x1F602),
      Emotion.fromCodePoint(0x1F62D), Emotion.fromCodePoint(0x1F62A), Emotion.fromCodePoint(0x1F625),
      Emotion.fromCodePoint(0x1F630), Emotion.fromCodePoint(0x1F613), Emotion.fromCodePoint(0x1F628),
      Emotion.fromCodePoint(0x1F631), Emotion.fromCodePoint(0x1F620), Emotion.fromCodePoint(0x1F621),
      Emotion.fromCodePoint(0x1F616), Emotion.fromCodePoint(0x1F637), Emotion.fromCodePoint(0x1F632),
      Emotion.fromCodePoint(0x1F47F), Emotion.fromCodePoint(0x1F60F), Emotion.fromCodePoint(0x1F472),
      Emotion.fromCodePoint(0x1F473), Emotion.fromCodePoint(0x1F46E), Emotion.fromCodePoint(0x1F477),
      Emotion.fromCodePoint(0x1F482), Emotion.fromCodePoint(0x1F476), Emotion.fromCodePoint(0x1F466),
      Emotion.fromCodePoint(0x1F467), Emotion.fromCodePoint(0x1F468), Emotion.fromCodePoint(0x1F469),
      Emotion.fromCodePoint(0x1F474), Emotion.fromCodePoint(0x1F475), Emotion.fromCodePoint(0x1F471),
      Emotion.fromCodePoint(0x1F47C), Emotion.fromCodePoint(0x1F478), Emotion.fromCodePoint(0x1F47D),
      Emotion.fromCodePoint(0x1F4A9), Emotion.fromCodePoint(0x1F525), Emotion.fromChar('\u2728'),
      Emotion.fromCodePoint(0x1F31F), Emotion.fromCodePoint(0x1F4AB), Emotion.fromCodePoint(0x1F4A5),
      Emotion.fromCodePoint(0x1F4A2), Emotion.fromCodePoint(0x1F4A6), Emotion.fromCodePoint(0x1F4A7),
      Emotion.fromCodePoint(0x1F4A4), Emotion.fromCodePoint(0x1F4A8), Emotion.fromCodePoint(0x1F442),
      Emotion.fromCodePoint(0x1F440), Emotion.fromCodePoint(0x1F443), Emotion.fromCodePoint(0x1F445),
      Emotion.fromCodePoint(0x1F444), Emotion.fromCodePoint(0x1F44D), Emotion.fromCodePoint(0x1F44E),
      Emotion.fromCodePoint(0x1F44C), Emotion.fromCodePoint(0x1F44A), Emotion.fromChar('\u270A'),
      Emotion.fromChar('\u270C'), Emotion.fromCodePoint(0x1F44B), Emotion.fromChar('\u270B'),
      Emotion.fromCodePoint(0x1F450), Emotion.fromCodePoint(0x1F446), Emotion.fromCodePoint(0x1F447),
      Emotion.fromCodePoint(0x1F449), Emotion.fromCodePoint(0x1F448), Emotion.fromCodePoint(0x1F64C),
      Emotion.fromCodePoint(0x1F64F), Emotion.fromChar('\u261D'), Emotion.fromCodePoint(0x1F44F),
      Emotion.fromCodePoint(0x1F4AA), Emotion.fromCodePoint(0x1F6B6), Emotion.fromCodePoint(0x1F3C3),
      Emotion.fromCodePoint(0x1F483), Emotion.fromCodePoint(0x1F46B), Emotion.fromCodePoint(0x1F46A),
      Emotion.fromCodePoint(0x1F46C), Emotion.fromCodePoint(0x1F46D), Emotion.fromCodePoint(0x1F48F),
      Emotion.fromCodePoint(0x1F491), Emotion.fromCodePoint(0x1F46F), Emotion.fromCodePoint(0x1F646),
      Emotion.fromCodePoint(0x1F645), Emotion.fromCodePoint(0x1F481), Emotion.fromCodePoint(0x1F64B),
      Emotion.fromCodePoint(0x1F486), Emotion.fromCodePoint(0x1F487), Emotion.fromCodePoint(0x1F485),
      Emotion.fromCodePoint(0x1F470), Emotion.fromCodePoint(0x1F64E), Emotion.fromCodePoint(0x1F64D),
      Emotion.fromCodePoint(0x1F647), Emotion.fromCodePoint(0x1F3A9), Emotion.fromCodePoint(0x1F451),
      Emotion.fromCodePoint(0x1F452), Emotion.fromCodePoint(0x1F45F), Emotion.fromCodePoint(0x1F45E),
      Emotion.fromCodePoint(0x1F461), Emotion.fromCodePoint(0x1F460), Emotion.fromCodePoint(0x1F462),
      Emotion.fromCodePoint(0x1F455), Emotion.fromCodePoint(0x1F454), Emotion.fromCodePoint(0x1F45A),
      Emotion.fromCodePoint(0x1F457), Emotion.fromCodePoint(0x1F3BD), Emotion.fromCodePoint(0x1F456),
      Emotion.fromCodePoint(0x1F458), Emotion.fromCodePoint(0x1F459), Emotion.fromCodePoint(0x1F4BC),
      Emotion.fromCodePoint(0x1F45C), Emotion.fromCodePoint(0x1F45D), Emotion.fromCodePoint(0x1F45B),
      Emotion.fromCodePoint(0x1F453), Emotion.fromCodePoint(0x1F380), Emotion.fromCodePoint(0x1F302),
      Emotion.fromCodePoint(0x1F484), Emotion.fromCodePoint(0x1F49B), Emotion.fromCodePoint(0x1F499),
      Emotion.fromCodePoint(0x1F49C), Emotion.fromCodePoint(0x1F49A), Emotion.fromChar('\u2764'),
      Emotion.fromCodePoint(0x1F494), Emotion.fromCodePoint(0x1F497), Emotion.fromCodePoint(0x1F493),
      Emotion.fromCodePoint(0x1F495), Emotion.fromCodePoint(0x1F496), Emotion.fromCodePoint(0x1F49E),
      Emotion.fromCodePoint(0x1F498), Emotion.fromCodePoint(0x1F48C), Emotion.fromCodePoint(0x1F48B),
      Emotion.fromCodePoint(0x1F48D), Emotion.fromCodePoint(0x1F48E), Emotion.fromCodePoint(0x1F464),
      Emotion.fromCodePoint(0x1F465), Emotion.fromCodePoint(0x1F4AC), Emotion.fromCodePoint(0x1F463),
      Emotion.fromCodePoint(0x1F4AD)
  };
}
