/*
 * Defines one static table of 115 Emotion values, built once when the class is initialized by
 * calling Emotion's factory methods in array order. Each value above 0xFFFF goes through
 * fromCodePoint, because a 16-bit char cannot hold it. The eight values that fit in one char go
 * through fromChar. If any factory call throws during initialization, the first access fails with
 * ExceptionInInitializerError and later accesses fail with NoClassDefFoundError.
 */
package com.youzan.mobile.zaninput;

/**
 * It declares no instance members, so everything it offers is the static field below.
 */
class Nature {
  /**
   * Index order is the only order this table carries. It is not sorted by code point (it opens
   * 0x1F436, 0x1F43A, 0x1F431), so finding an entry by value means scanning it. final fixes only
   * the array reference, so an element written through this field changes for every reader. The
   * fromChar entries form one run, from 0x2B50 to 0x26C4, placed between 0x1F320 and 0x1F300.
   */
  public static final Emotion[] natureEmotions = new Emotion[] {
      Emotion.fromCodePoint(0x1F436), Emotion.fromCodePoint(0x1F43A), Emotion.fromCodePoint(0x1F431),
      Emotion.fromCodePoint(0x1F42D), Emotion.fromCodePoint(0x1F439), Emotion.fromCodePoint(0x1F430),
      Emotion.fromCodePoint(0x1F438), Emotion.fromCodePoint(0x1F42F), Emotion.fromCodePoint(0x1F428),
      Emotion.fromCodePoint(0x1F43B), Emotion.fromCodePoint(0x1F437), Emotion.fromCodePoint(0x1F42E),
      Emotion.fromCodePoint(0x1F417), Emotion.fromCodePoint(0x1F435), Emotion.fromCodePoint(0x1F412),
      Emotion.fromCodePoint(0x1F434), Emotion.fromCodePoint(0x1F411), Emotion.fromCodePoint(0x1F418),
      Emotion.fromCodePoint(0x1F43C), Emotion.fromCodePoint(0x1F427), Emotion.fromCodePoint(0x1F426),
      Emotion.fromCodePoint(0x1F424), Emotion.fromCodePoint(0x1F425), Emotion.fromCodePoint(0x1F423),
      Emotion.fromCodePoint(0x1F414), Emotion.fromCodePoint(0x1F40D), Emotion.fromCodePoint(0x1F422),
      Emotion.fromCodePoint(0x1F41B), Emotion.fromCodePoint(0x1F41D), Emotion.fromCodePoint(0x1F41C),
      Emotion.fromCodePoint(0x1F41E), Emotion.fromCodePoint(0x1F40C), Emotion.fromCodePoint(0x1F419),
      Emotion.fromCodePoint(0x1F41A), Emotion.fromCodePoint(0x1F420), Emotion.fromCodePoint(0x1F41F),
      Emotion.fromCodePoint(0x1F42C), Emotion.fromCodePoint(0x1F433), Emotion.fromCodePoint(0x1F40B),
      Emotion.fromCodePoint(0x1F404), Emotion.fromCodePoint(0x1F40F), Emotion.fromCodePoint(0x1F400),
      Emotion.fromCodePoint(0x1F403), Emotion.fromCodePoint(0x1F405), Emotion.fromCodePoint(0x1F407),
      Emotion.fromCodePoint(0x1F409), Emotion.fromCodePoint(0x1F40E), Emotion.fromCodePoint(0x1F410),
      Emotion.fromCodePoint(0x1F413), Emotion.fromCodePoint(0x1F415), Emotion.fromCodePoint(0x1F416),
      Emotion.fromCodePoint(0x1F401), Emotion.fromCodePoint(0x1F402), Emotion.fromCodePoint(0x1F432),
      Emotion.fromCodePoint(0x1F421), Emotion.fromCodePoint(0x1F40A), Emotion.fromCodePoint(0x1F42B),
      Emotion.fromCodePoint(0x1F42A), Emotion.fromCodePoint(0x1F406), Emotion.fromCodePoint(0x1F408),
      Emotion.fromCodePoint(0x1F429), Emotion.fromCodePoint(0x1F43E), Emotion.fromCodePoint(0x1F490),
      Emotion.fromCodePoint(0x1F338), Emotion.fromCodePoint(0x1F337), Emotion.fromCodePoint(0x1F340),
      Emotion.fromCodePoint(0x1F339), Emotion.fromCodePoint(0x1F33B), Emotion.fromCodePoint(0x1F33A),
      Emotion.fromCodePoint(0x1F341), Emotion.fromCodePoint(0x1F343), Emotion.fromCodePoint(0x1F342),
      Emotion.fromCodePoint(0x1F33F), Emotion.fromCodePoint(0x1F33E), Emotion.fromCodePoint(0x1F344),
      Emotion.fromCodePoint(0x1F335), Emotion.fromCodePoint(0x1F334), Emotion.fromCodePoint(0x1F332),
      Emotion.fromCodePoint(0x1F333), Emotion.fromCodePoint(0x1F330), Emotion.fromCodePoint(0x1F331),
      Emotion.fromCodePoint(0x1F33C), Emotion.fromCodePoint(0x1F310), Emotion.fromCodePoint(0x1F31E),
      Emotion.fromCodePoint(0x1F31D), Emotion.fromCodePoint(0x1F31A), Emotion.fromCodePoint(0x1F311),
      Emotion.fromCodePoint(0x1F312), Emotion.fromCodePoint(0x1F313), Emotion.fromCodePoint(0x1F314),
      Emotion.fromCodePoint(0x1F315), Emotion.fromCodePoint(0x1F316), Emotion.fromCodePoint(0x1F317),
      Emotion.fromCodePoint(0x1F318), Emotion.fromCodePoint(0x1F31C), Emotion.fromCodePoint(0x1F31B),
      Emotion.fromCodePoint(0x1F319), Emotion.fromCodePoint(0x1F30D), Emotion.fromCodePoint(0x1F30E),
      Emotion.fromCodePoint(0x1F30F), Emotion.fromCodePoint(0x1F30B), Emotion.fromCodePoint(0x1F30C),
      Emotion.fromCodePoint(0x1F320), Emotion.fromChar('\u2B50'), Emotion.fromChar('\u2600'),
      Emotion.fromChar('\u26C5'), Emotion.fromChar('\u2601'), Emotion.fromChar('\u26A1'),
      Emotion.fromChar('\u2614'), Emotion.fromChar('\u2744'), Emotion.fromChar('\u26C4'),
      Emotion.fromCodePoint(0x1F300), Emotion.fromCodePoint(0x1F301), Emotion.fromCodePoint(0x1F308),
      Emotion.fromCodePoint(0x1F30A)
  };
}
