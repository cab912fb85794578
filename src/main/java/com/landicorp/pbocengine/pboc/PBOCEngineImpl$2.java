package com.landicorp.pbocengine.pboc;

import android.os.Bundle;

import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.pbocengine.PBOCEngine;
import com.landicorp.pbocengine.data.TextColor;
import com.landicorp.pbocengine.reader.UPCardReader;
import com.landicorp.pbocengine.util.ByteUtil;
import com.landicorp.pbocengine.util.TLVDataList;

/**
 * Contactless card reader whose callbacks are sent on to a UPCardListener. engine and listener
 * must both be set before any callback runs.
 */
class PBOCEngineImpl$2 extends UPCardReader {
    PBOCEngineImpl engine;
    private PBOCEngine.UPCardListener listener;

    @Override
    protected void onReadError(int error, String message) {
        engine.printLog(TextColor.RED, "------------------onReadError------------------");
        engine.printLog(TextColor.RED, "error = " + error + ", message = " + message);
        listener.onError(error, message);
    }

    @Override
    protected void onDataReaded(String pan, String track2, String track3, byte[] cardSN, String expdate, TLVDataList upcardTlvData) {
        engine.printLog(TextColor.GREEN, "------------------onDataReaded------------------");
        engine.printLog(TextColor.GREEN, "pan = " + maskPan(pan));
        engine.printLog(TextColor.GREEN, "track2 = " + hideData(track2));
        engine.printLog(TextColor.GREEN, "track3 = " + hideData(track3));
        // The card serial is logged in full here, while the PAN and tracks are masked.
        engine.printLog(TextColor.GREEN, "cardSn = " + BytesUtil.a(cardSN));
        engine.printLog(TextColor.GREEN, "expiredDate = " + expdate);
        engine.printLog(TextColor.GREEN, "upcardTlv = " + hideData(upcardTlvData.toString()));

        Bundle result = new Bundle();
        result.putString("PAN", pan);
        result.putString("TRACK2", track2);
        result.putString("TRACK3", track3);
        result.putString("CARD_SN", ByteUtil.toHexString(cardSN));
        result.putString("EXPIRED_DATE", expdate);
        result.putString("UPCARD_TLVDATA", upcardTlvData.toString());
        listener.onDataRead(result);
    }

    @Override
    protected void onServiceCrash() {
        engine.printLog(TextColor.RED, "------------------onServiceCrash------------------");
        // A service crash is reported as error code 4, so the listener treats it like any other
        // read error.
        listener.onError(4, "设备服务异常");
    }

    /**
     * Same masking as the engine: the first 6 and last 4 digits are kept, shorter values are fully
     * hidden, and null gives "null".
     */
    private static String maskPan(String pan) {
        if (pan == null || pan.length() < 10) {
            return (pan == null ? "null" : "******");
        }
        return pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }

    private static String hideData(String data) {
        return (data == null ? "null" : "******");
    }
}
