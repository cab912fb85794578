/*
 * Stand-in for the rest of the Landi PBOC engine library (its classes that the recovered sources lack), which no registry serves.
 */
package com.landicorp.pbocengine.reader;

import com.landicorp.pbocengine.util.TLVDataList;

public abstract class UPCardReader {
    protected abstract void onReadError(int error, String message);

    protected abstract void onDataReaded(String pan, String track2, String track3, byte[] cardSN, String expdate, TLVDataList upcardTlvData);

    protected abstract void onServiceCrash();
}
