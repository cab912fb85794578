/*
 * Builds a fixed static table of Emotion values when the class is initialized, using three factory
 * forms. fromCodePoint takes values above 0xFFFF, and fromChar takes values that fit in one 16-bit
 * char, such as 0x26EA and 0x2693. fromChars takes the last ten entries, each a String of four
 * UTF-16 units. Those four units are two high/low surrogate pairs, so each such entry spans two
 * code points, which neither a single char nor a single code point can carry.
 */
package com.youzan.mobile.zaninput;

/**
 * It declares no instance members, and reading placeEmotions is what initializes it.
 */
class Places {
  /**
   * Order is as written rather than numeric, and the ten fromChars entries sit together at the
   * end. final fixes only the reference, so element writes are shared by all readers. A factory
   * call that throws here makes class initialization fail for every later access.
   */
  public static final Emotion[] placeEmotions = new Emotion[] {
      Emotion.fromCodePoint(0x1F3E0), Emotion.fromCodePoint(0x1F3E1), Emotion.fromCodePoint(0x1F3EB),
      Emotion.fromCodePoint(0x1F3E2), Emotion.fromCodePoint(0x1F3E3), Emotion.fromCodePoint(0x1F3E5),
      Emotion.fromCodePoint(0x1F3E6), Emotion.fromCodePoint(0x1F3EA), Emotion.fromCodePoint(0x1F3E9),
      Emotion.fromCodePoint(0x1F3E8), Emotion.fromCodePoint(0x1F492), Emotion.fromChar('\u26EA'),
      Emotion.fromCodePoint(0x1F3EC), Emotion.fromCodePoint(0x1F3E4), Emotion.fromCodePoint(0x1F307),
      Emotion.fromCodePoint(0x1F306), Emotion.fromCodePoint(0x1F3EF), Emotion.fromCodePoint(0x1F3F0),
      Emotion.fromChar('\u26FA'), Emotion.fromCodePoint(0x1F3ED), Emotion.fromCodePoint(0x1F5FC),
      Emotion.fromCodePoint(0x1F5FE), Emotion.fromCodePoint(0x1F5FB), Emotion.fromCodePoint(0x1F304),
      Emotion.fromCodePoint(0x1F305), Emotion.fromCodePoint(0x1F303), Emotion.fromCodePoint(0x1F5FD),
      Emotion.fromCodePoint(0x1F309), Emotion.fromCodePoint(0x1F3A0), Emotion.fromCodePoint(0x1F3A1),
      Emotion.fromChar('\u26F2'), Emotion.fromCodePoint(0x1F3A2), Emotion.fromCodePoint(0x1F6A2),
      Emotion.fromChar('\u26F5'), Emotion.fromCodePoint(0x1F6A4), Emotion.fromCodePoint(0x1F6A3),
      Emotion.fromChar('\u2693'), Emotion.fromCodePoint(0x1F680), Emotion.fromChar('\u2708'),
      Emotion.fromCodePoint(0x1F4BA), Emotion.fromCodePoint(0x1F681), Emotion.fromCodePoint(0x1F682),
      Emotion.fromCodePoint(0x1F68A), Emotion.fromCodePoint(0x1F689), Emotion.fromCodePoint(0x1F69E),
      Emotion.fromCodePoint(0x1F686), Emotion.fromCodePoint(0x1F684), Emotion.fromCodePoint(0x1F685),
      Emotion.fromCodePoint(0x1F688), Emotion.fromCodePoint(0x1F687), Emotion.fromCodePoint(0x1F69D),
      Emotion.fromCodePoint(0x1F68B), Emotion.fromCodePoint(0x1F683), Emotion.fromCodePoint(0x1F68E),
      Emotion.fromCodePoint(0x1F68C), Emotion.fromCodePoint(0x1F68D), Emotion.fromCodePoint(0x1F699),
      Emotion.fromCodePoint(0x1F698), Emotion.fromCodePoint(0x1F697), Emotion.fromCodePoint(0x1F695),
      Emotion.fromCodePoint(0x1F696), Emotion.fromCodePoint(0x1F69B), Emotion.fromCodePoint(0x1F69A),
      Emotion.fromCodePoint(0x1F6A8), Emotion.fromCodePoint(0x1F693), Emotion.fromCodePoint(0x1F694),
      Emotion.fromCodePoint(0x1F692), Emotion.fromCodePoint(0x1F691), Emotion.fromCodePoint(0x1F690),
      Emotion.fromCodePoint(0x1F6B2), Emotion.fromCodePoint(0x1F6A1), Emotion.fromCodePoint(0x1F69F),
      Emotion.fromCodePoint(0x1F6A0), Emotion.fromCodePoint(0x1F69C), Emotion.fromCodePoint(0x1F488),
      Emotion.fromCodePoint(0x1F68F), Emotion.fromCodePoint(0x1F3AB), Emotion.fromCodePoint(0x1F6A6),
      Emotion.fromCodePoint(0x1F6A5), Emotion.fromChar('\u26A0'), Emotion.fromCodePoint(0x1F6A7),
      Emotion.fromCodePoint(0x1F530), Emotion.fromChar('\u26FD'), Emotion.fromCodePoint(0x1F3EE),
      Emotion.fromCodePoint(0x1F3B0), Emotion.fromChar('\u2668'), Emotion.fromCodePoint(0x1F5FF),
      Emotion.fromCodePoint(0x1F3AA), Emotion.fromCodePoint(0x1F3AD), Emotion.fromCodePoint(0x1F4CD),
      Emotion.fromCodePoint(0x1F6A9), Emotion.fromChars("\ud83c\uddef\ud83c\uddf5"),
      Emotion.fromChars("\ud83c\uddf0\ud83c\uddf7"), Emotion.fromChars("\ud83c\udde9\ud83c\uddea"),
      Emotion.fromChars("\ud83c\udde8\ud83c\uddf3"), Emotion.fromChars("\ud83c\uddfa\ud83c\uddf8"),
      Emotion.fromChars("\ud83c\uddeb\ud83c\uddf7"), Emotion.fromChars("\ud83c\uddea\ud83c\uddf8"),
      Emotion.fromChars("\ud83c\uddee\ud83c\uddf9"), Emotion.fromChars("\ud83c\uddf7\ud83c\uddfa"),
      Emotion.fromChars("\ud83c\uddec\ud83c\udde7")
  };
}
