/*
 * Stand-in for the rest of the Landi PBOC engine library (its classes that the recovered sources lack), which no registry serves.
 * A card transaction's settings and results, and the callbacks it makes while it runs.
 */
package com.landicorp.pbocengine.pboc;

import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PBOCTransaction {
    protected final Map<String, String> data = new HashMap<>();
    protected PBOCTransactionHandler handler;
    protected boolean running;
    protected boolean supportEC;
    protected boolean qpbocForceOnline;
    protected boolean pbocFirst;
    protected boolean fastFlow;
    protected int cardType;
    protected int transType;
    protected int amount;
    protected String transTypeCode;
    protected String merchantName;
    protected String merchantId;
    protected String terminalId;

    public void setHandler(PBOCTransactionHandler handler) { this.handler = handler; }
    public void setSupportEC(boolean supportEC) { this.supportEC = supportEC; }
    public void setQpbocForceOnline(boolean qpbocForceOnline) { this.qpbocForceOnline = qpbocForceOnline; }
    public void setPbocFirst(boolean pbocFirst) { this.pbocFirst = pbocFirst; }
    public void setFastFlow(boolean fastFlow) { this.fastFlow = fastFlow; }
    public void setCardType(int cardType) { this.cardType = cardType; }
    public void setTransType(int transType) { this.transType = transType; }
    public void setAmount(int amount) { this.amount = amount; }
    public void setTransTypeCode(String transTypeCode) { this.transTypeCode = transTypeCode; }
    public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public void setTerminalId(String terminalId) { this.terminalId = terminalId; }

    public String getData(String key) { return data.get(key); }
    public boolean isRunning() { return running; }

    public abstract boolean isQpbocSupported();
    public abstract int getReaderMode();
    public abstract void startProcess(int cardType);
    public abstract void startRfProcess();
    public abstract void startSpecialProcess();
    public abstract void startDirectProcess();
    public abstract boolean abort();
    public abstract String getCardOrg();
    public abstract String getResultTlv();
    public abstract String getReversalTlv();
    public abstract String getArqcData();
    public abstract String getScriptTlv();
    public abstract boolean hasScriptResult();
    public abstract CandidateAppInfo getSelectedApp();
    public abstract int completeOnline(byte onlineResult, byte reserved, String tlv, StringBuilder captureScript);

    public interface AmountInputHandler {
        void onAmountInput();
    }

    public interface PinConfirmHandler {
        void onPinEntered(byte[] pinBlock);

        void onPinCanceled();
    }

    public interface ApplicationSelectionHandler {
        void onAppSelected(int appNo);
    }

    public interface CertInfoConfirmHandler {
        void confirm();

        void reject();

        void cancel();
    }

    public interface CardInfoConfirmHandler {
        void onConfirmed();
    }

    public interface PBOCTransactionHandler {
        void requireAmount(AmountInputHandler handler);

        void onlinePinValidate(PinConfirmHandler handler);

        void offlinePinValidate(int pinTryCount, PinConfirmHandler handler);

        void confirmCertInfo(String certType, String certNo, CertInfoConfirmHandler handler);

        void confirmCardInfo(String pan, String cardSN, String expireDate, CardInfoConfirmHandler handler);

        void selectApplication(List<CandidateAppInfo> appInfoList, ApplicationSelectionHandler handler);

        void handleActionAnalysis(int result, String field55);

        void onTransactionFinish(int result, String reason);
    }
}
