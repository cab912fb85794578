/*
 * Stand-in for the rest of the Landi PBOC engine library (its classes that the recovered sources lack), which no registry serves.
 * No card kernel exists here: every process ends at once with result 204 and no card data.
 */
package com.landicorp.pbocengine.pboc;

import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;

public class UnionPayPBOCTransaction extends PBOCTransaction {

    private void finishWithoutCard() {
        running = false;
        if (handler != null) {
            handler.onTransactionFinish(204, "no card kernel");
        }
    }

    @Override public boolean isQpbocSupported() { return false; }
    @Override public int getReaderMode() { return 0; }
    @Override public void startProcess(int cardType) { finishWithoutCard(); }
    @Override public void startRfProcess() { finishWithoutCard(); }
    @Override public void startSpecialProcess() { finishWithoutCard(); }
    @Override public void startDirectProcess() { finishWithoutCard(); }

    @Override
    public boolean abort() {
        boolean wasRunning = running;
        running = false;
        return wasRunning;
    }

    @Override public String getCardOrg() { return null; }
    @Override public String getResultTlv() { return null; }
    @Override public String getReversalTlv() { return null; }
    @Override public String getArqcData() { return null; }
    @Override public String getScriptTlv() { return null; }
    @Override public boolean hasScriptResult() { return false; }
    @Override public CandidateAppInfo getSelectedApp() { return null; }

    @Override
    public int completeOnline(byte onlineResult, byte reserved, String tlv, StringBuilder captureScript) {
        return 204;
    }
}
