/*
 * Stand-in for the rest of the Landi PBOC engine library (its classes that the recovered sources lack), which no registry serves.
 * No card is ever presented here: a check waits for the timeout (in seconds) and reports it,
 * unless stopped first.
 */
package com.landicorp.pbocengine.reader;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.pbocengine.data.MagCardData;

public class CardReader {
    private static final CardReader INSTANCE = new CardReader();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask;

    public static CardReader getInstance() {
        return INSTANCE;
    }

    /** Bit 1 magnetic stripe, bit 2 contact IC, bit 4 contactless. */
    public static int getCheckMode(boolean mag, boolean ic, boolean rf) {
        return (mag ? 1 : 0) | (ic ? 2 : 0) | (rf ? 4 : 0);
    }

    public synchronized void checkCard(int mode, int timeoutSeconds, final OnCheckCardListener listener) {
        stopCheckCard();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                listener.onCheckCardTimeout();
            }
        };
        handler.postDelayed(timeoutTask, timeoutSeconds * 1000L);
    }

    public synchronized void stopCheckCard() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    public interface OnCheckCardListener {
        void onCheckCardTimeout();

        void onMagCardFail(int reason, String msg);

        void onCardPowerUp(int slot, byte[] atr);

        void onCardActivate(RFDriver driver);

        void onCardSwiped(MagCardData magCardData);

        void onICCardFail(int reason, String msg);

        void onRFCardFail(int reason, String msg);
    }
}
