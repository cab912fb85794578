/*
 * Defines one static table of Emotion values, built when the class is initialized, with each
 * element produced by an Emotion factory call in array order. Code points above 0xFFFF are passed
 * to fromCodePoint. The few that fit in a single 16-bit char, such as 0x260E and 0x23F3, are
 * passed to fromChar. 0x1F004 and 0x1F0CF are lower than their neighbours but still above 0xFFFF,
 * so they also take fromCodePoint.
 */
package com.youzan.mobile.zaninput;

/**
 * The simple name matches java.util.Objects. Inside this package, Objects resolves to this class
 * unless a file imports or fully qualifies the library type. It declares no instance members, so
 * the static field is all it offers.
 */
class Objects {
  /**
   * Elements keep the order written here, which is not code-point order (it opens 0x1F38D,
   * 0x1F49D, 0x1F38E), so finding one by value means a scan. The reference is final but the
   * elements are not, so a write through this field is seen by every reader in the process. An
   * exception thrown by a factory call while building it surfaces as ExceptionInInitializerError
   * on first use of the class, and later uses get NoClassDefFoundError.
   */
  public static final Emotion[] objectEmotions = new Emotion[] {
      Emotion.fromCodePoint(0x1F38D), Emotion.fromCodePoint(0x1F49D), Emotion.fromCodePoint(0x1F38E),
      Emotion.fromCodePoint(0x1F392), Emotion.fromCodePoint(0x1F393), Emotion.fromCodePoint(0x1F38F),
      Emotion.fromCodePoint(0x1F386), Emotion.fromCodePoint(0x1F387), Emotion.fromCodePoint(0x1F390),
      Emotion.fromCodePoint(0x1F391), Emotion.fromCodePoint(0x1F383), Emotion.fromCodePoint(0x1F47B),
      Emotion.fromCodePoint(0x1F385), Emotion.fromCodePoint(0x1F384), Emotion.fromCodePoint(0x1F381),
      Emotion.fromCodePoint(0x1F38B), Emotion.fromCodePoint(0x1F389), Emotion.fromCodePoint(0x1F38A),
      Emotion.fromCodePoint(0x1F388), Emotion.fromCodePoint(0x1F38C), Emotion.fromCodePoint(0x1F52E),
      Emotion.fromCodePoint(0x1F3A5), Emotion.fromCodePoint(0x1F4F7), Emotion.fromCodePoint(0x1F4F9),
      Emotion.fromCodePoint(0x1F4FC), Emotion.fromCodePoint(0x1F4BF), Emotion.fromCodePoint(0x1F4C0),
      Emotion.fromCodePoint(0x1F4BD), Emotion.fromCodePoint(0x1F4BE), Emotion.fromCodePoint(0x1F4BB),
      Emotion.fromCodePoint(0x1F4F1), Emotion.fromChar('\u260E'), Emotion.fromCodePoint(0x1F4DE),
      Emotion.fromCodePoint(0x1F4DF), Emotion.fromCodePoint(0x1F4E0), Emotion.fromCodePoint(0x1F4E1),
      Emotion.fromCodePoint(0x1F4FA), Emotion.fromCodePoint(0x1F4FB), Emotion.fromCodePoint(0x1F508),
      Emotion.fromCodePoint(0x1F509), Emotion.fromCodePoint(0x1F50A), Emotion.fromCodePoint(0x1F507),
      Emotion.fromCodePoint(0x1F514), Emotion.fromCodePoint(0x1F515), Emotion.fromCodePoint(0x1F4E2),
      Emotion.fromCodePoint(0x1F4E3), Emotion.fromChar('\u23F3'), Emotion.fromChar('\u231B'),
      Emotion.fromChar('\u23F0'), Emotion.fromChar('\u231A'), Emotion.fromCodePoint(0x1F513),
      Emotion.fromCodePoint(0x1F512), Emotion.fromCodePoint(0x1F50F), Emotion.fromCodePoint(0x1F510),
      Emotion.fromCodePoint(0x1F511), Emotion.fromCodePoint(0x1F50E), Emotion.fromCodePoint(0x1F4A1),
      Emotion.fromCodePoint(0x1F526), Emotion.fromCodePoint(0x1F506), Emotion.fromCodePoint(0x1F505),
      Emotion.fromCodePoint(0x1F50C), Emotion.fromCodePoint(0x1F50B), Emotion.fromCodePoint(0x1F50D),
      Emotion.fromCodePoint(0x1F6C1), Emotion.fromCodePoint(0x1F6C0), Emotion.fromCodePoint(0x1F6BF),
      Emotion.fromCodePoint(0x1F6BD), Emotion.fromCodePoint(0x1F527), Emotion.fromCodePoint(0x1F529),
      Emotion.fromCodePoint(0x1F528), Emotion.fromCodePoint(0x1F6AA), Emotion.fromCodePoint(0x1F6AC),
      Emotion.fromCodePoint(0x1F4A3), Emotion.fromCodePoint(0x1F52B), Emotion.fromCodePoint(0x1F52A),
      Emotion.fromCodePoint(0x1F48A), Emotion.fromCodePoint(0x1F489), Emotion.fromCodePoint(0x1F4B0),
      Emotion.fromCodePoint(0x1F4B4), Emotion.fromCodePoint(0x1F4B5), Emotion.fromCodePoint(0x1F4B7),
      Emotion.fromCodePoint(0x1F4B6), Emotion.fromCodePoint(0x1F4B3), Emotion.fromCodePoint(0x1F4B8),
      Emotion.fromCodePoint(0x1F4F2), Emotion.fromCodePoint(0x1F4E7), Emotion.fromCodePoint(0x1F4E5),
      Emotion.fromCodePoint(0x1F4E4), Emotion.fromChar('\u2709'), Emotion.fromCodePoint(0x1F4E9),
      Emotion.fromCodePoint(0x1F4E8), Emotion.fromCodePoint(0x1F4EF), Emotion.fromCodePoint(0x1F4EB),
      Emotion.fromCodePoint(0x1F4EA), Emotion.fromCodePoint(0x1F4EC), Emotion.fromCodePoint(0x1F4ED),
      Emotion.fromCodePoint(0x1F4EE), Emotion.fromCodePoint(0x1F4E6), Emotion.fromCodePoint(0x1F4DD),
      Emotion.fromCodePoint(0x1F4C4), Emotion.fromCodePoint(0x1F4C3), Emotion.fromCodePoint(0x1F4D1),
      Emotion.fromCodePoint(0x1F4CA), Emotion.fromCodePoint(0x1F4C8), Emotion.fromCodePoint(0x1F4C9),
      Emotion.fromCodePoint(0x1F4DC), Emotion.fromCodePoint(0x1F4CB), Emotion.fromCodePoint(0x1F4C5),
      Emotion.fromCodePoint(0x1F4C6), Emotion.fromCodePoint(0x1F4C7), Emotion.fromCodePoint(0x1F4C1),
      Emotion.fromCodePoint(0x1F4C2), Emotion.fromChar('\u2702'), Emotion.fromCodePoint(0x1F4CC),
      Emotion.fromCodePoint(0x1F4CE), Emotion.fromChar('\u2712'), Emotion.fromChar('\u270F'),
      Emotion.fromCodePoint(0x1F4CF), Emotion.fromCodePoint(0x1F4D0), Emotion.fromCodePoint(0x1F4D5),
      Emotion.fromCodePoint(0x1F4D7), Emotion.fromCodePoint(0x1F4D8), Emotion.fromCodePoint(0x1F4D9),
      Emotion.fromCodePoint(0x1F4D3), Emotion.fromCodePoint(0x1F4D4), Emotion.fromCodePoint(0x1F4D2),
      Emotion.fromCodePoint(0x1F4DA), Emotion.fromCodePoint(0x1F4D6), Emotion.fromCodePoint(0x1F516),
      Emotion.fromCodePoint(0x1F4DB), Emotion.fromCodePoint(0x1F52C), Emotion.fromCodePoint(0x1F52D),
      Emotion.fromCodePoint(0x1F4F0), Emotion.fromCodePoint(0x1F3A8), Emotion.fromCodePoint(0x1F3AC),
      Emotion.fromCodePoint(0x1F3A4), Emotion.fromCodePoint(0x1F3A7), Emotion.fromCodePoint(0x1F3BC),
      Emotion.fromCodePoint(0x1F3B5), Emotion.fromCodePoint(0x1F3B6), Emotion.fromCodePoint(0x1F3B9),
      Emotion.fromCodePoint(0x1F3BB), Emotion.fromCodePoint(0x1F3BA), Emotion.fromCodePoint(0x1F3B7),
      Emotion.fromCodePoint(0x1F3B8), Emotion.fromCodePoint(0x1F47E), Emotion.fromCodePoint(0x1F3AE),
      Emotion.fromCodePoint(0x1F0CF), Emotion.fromCodePoint(0x1F3B4), Emotion.fromCodePoint(0x1F004),
      Emotion.fromCodePoint(0x1F3B2), Emotion.fromCodePoint(0x1F3AF), Emotion.fromCodePoint(0x1F3C8),
      Emotion.fromCodePoint(0x1F3C0), Emotion.fromChar('\u26BD'), Emotion.fromChar('\u26BE'),
      Emotion.fromCodePoint(0x1F3BE), Emotion.fromCodePoint(0x1F3B1), Emotion.fromCodePoint(0x1F3C9),
      Emotion.fromCodePoint(0x1F3B3), Emotion.fromChar('\u26F3'), Emotion.fromCodePoint(0x1F6B5),
      Emotion.fromCodePoint(0x1F6B4), Emotion.fromCodePoint(0x1F3C1), Emotion.fromCodePoint(0x1F3C7),
      Emotion.fromCodePoint(0x1F3C6), Emotion.fromCodePoint(0x1F3BF), Emotion.fromCodePoint(0x1F3C2),
      Emotion.fromCodePoint(0x1F3CA), Emotion.fromCodePoint(0x1F3C4), Emotion.fromCodePoint(0x1F3A3),
      Emotion.fromChar('\u2615'), Emotion.fromCodePoint(0x1F375), Emotion.fromCodePoint(0x1F376),
      Emotion.fromCodePoint(0x1F37C), Emotion.fromCodePoint(0x1F37A), Emotion.fromCodePoint(0x1F37B),
      Emotion.fromCodePoint(0x1F378), Emotion.fromCodePoint(0x1F379), Emotion.fromCodePoint(0x1F377),
      Emotion.fromCodePoint(0x1F374), Emotion.fromCodePoint(0x1F355), Emotion.fromCodePoint(0x1F354),
      Emotion.fromCodePoint(0x1F35F), Emotion.fromCodePoint(0x1F357), Emotion.fromCodePoint(0x1F356),
      Emotion.fromCodePoint(0x1F35D), Emotion.fromCodePoint(0x1F35B), Emotion.fromCodePoint(0x1F364),
      Emotion.fromCodePoint(0x1F371), Emotion.fromCodePoint(0x1F363), Emotion.fromCodePoint(0x1F365),
      Emotion.fromCodePoint(0x1F359), Emotion.fromCodePoint(0x1F358), Emotion.fromCodePoint(0x1F35A),
      Emotion.fromCodePoint(0x1F35C), Emotion.fromCodePoint(0x1F372), Emotion.fromCodePoint(0x1F362),
      Emotion.fromCodePoint(0x1F361), Emotion.fromCodePoint(0x1F373), Emotion.fromCodePoint(0x1F35E),
      Emotion.fromCodePoint(0x1F369), Emotion.fromCodePoint(0x1F36E), Emotion.fromCodePoint(0x1F366),
      Emotion.fromCodePoint(0x1F368), Emotion.fromCodePoint(0x1F367), Emotion.fromCodePoint(0x1F382),
      Emotion.fromCodePoint(0x1F370), Emotion.fromCodePoint(0x1F36A), Emotion.fromCodePoint(0x1F36B),
      Emotion.fromCodePoint(0x1F36C), Emotion.fromCodePoint(0x1F36D), Emotion.fromCodePoint(0x1F36F),
      Emotion.fromCodePoint(0x1F34E), Emotion.fromCodePoint(0x1F34F), Emotion.fromCodePoint(0x1F34A),
      Emotion.fromCodePoint(0x1F34B), Emotion.fromCodePoint(0x1F352), Emotion.fromCodePoint(0x1F347),
      Emotion.fromCodePoint(0x1F349), Emotion.fromCodePoint(0x1F353), Emotion.fromCodePoint(0x1F351),
      Emotion.fromCodePoint(0x1F348), Emotion.fromCodePoint(0x1F34C), Emotion.fromCodePoint(0x1F350),
      Emotion.fromCodePoint(0x1F34D), Emotion.fromCodePoint(0x1F360), Emotion.fromCodePoint(0x1F346),
      Emotion.fromCodePoint(0x1F345), Emotion.fromCodePoint(0x1F33D)
  };
}
