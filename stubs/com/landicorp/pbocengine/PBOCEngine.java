/*
 * Stand-in for the rest of the Landi PBOC engine library (its classes that the recovered sources lack), which no registry serves.
 * The engine's public interface, as PBOCEngineImpl implements it.
 */
package com.landicorp.pbocengine;

import android.os.Bundle;

import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;

import java.util.ArrayList;

public interface PBOCEngine {
    void checkCard(Bundle bundle, int timeout, CheckCardListener listener);

    void stopCheckCard();

    void startPboc(int transType, Bundle intent, PBOCHandler handler);

    void abortPboc();

    void importAmount(int amount);

    void importAppSelection(int appNo);

    void importPin(int option, byte[] pinBlock);

    void importCertConfirmResult(int option);

    void importCardConfirmResult(boolean confirm);

    void importOnlineResult(Bundle onlineRet, OnlineResultHandler handler);

    String getTransactionValue(String key);

    CandidateAppInfo getSelectedApplication();

    interface CheckCardListener {
        void onCardSwiped(Bundle track);

        void onCardInserted();

        void onCardTapped();

        void onTimeout();

        void onError(int error, String message);
    }

    interface PBOCHandler {
        void onRequestAmount();

        void onSelectApplication(ArrayList<String> appList);

        void onConfirmCardInfo(Bundle info);

        void onRequestPin(boolean isOnlinePin, int retryTimes);

        void onConfirmCertInfo(String certType, String certNo);

        void onRequestOnlineProcess(Bundle aaResult);

        void onTransactionResult(int result, Bundle data);
    }

    interface OnlineResultHandler {
        void onProcessResult(int result, Bundle data);
    }

    interface UPCardListener {
        void onDataRead(Bundle data);

        void onError(int error, String message);
    }
}
