/*
 * Stand-in for the Landi terminal SDK (eptapi), which no registry serves. Only the members the app calls, under the names it calls them by.
 * No card is ever swiped here: a search waits until stopped.
 */
package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.exception.RequestException;

public class MagCardReader {
    private static final MagCardReader INSTANCE = new MagCardReader();
    private OnSearchListener listener;

    /** getInstance */
    public static MagCardReader a() {
        return INSTANCE;
    }

    /** enableTrack */
    public void a(int tracks) throws RequestException {
    }

    /** searchCard */
    public synchronized void a(OnSearchListener listener) throws RequestException {
        this.listener = listener;
    }

    /** stopSearch */
    public synchronized void b() throws RequestException {
        listener = null;
    }

    public static abstract class OnSearchListener {
        /** onCrash */
        public abstract void a();

        /** onFail */
        public abstract void a(int errorCode);

        /** onCardStriped */
        public abstract void a(boolean[] hasTrack, String[] tracks);

        /** checkValid */
        public abstract boolean a(int[] trackStates, String[] tracks);
    }
}
