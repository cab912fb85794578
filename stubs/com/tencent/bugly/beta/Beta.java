package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

/**
 * Stand-in for the Bugly upgrade/patch SDK's Beta (vendor SDK, not served): no patch or upgrade is
 * ever offered; a check finds nothing.
 */
public class Beta {
    public static String strToastYourAreTheLatestVersion;
    public static BetaPatchListener betaPatchListener;

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }

    /**
     * Takes the Tinker application delegate; there is no patch service to hand it to.
     */
    public static void installTinker(Object applicationLike) {
    }
}
