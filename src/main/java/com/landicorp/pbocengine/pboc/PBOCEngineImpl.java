/*
 * Connects a card reader and a PBOC transaction to an application-facing PBOCHandler. checkCard
 * detects a card through the shared CardReader. startPboc then builds a UnionPayPBOCTransaction
 * and picks which process to run, and the transaction calls back into this object through
 * PBOCTransactionHandler whenever it needs an amount, a PIN, an application choice or a
 * confirmation. Each such callback stores a one-shot handler and asks the application, whose
 * matching import method resumes the transaction and clears that handler. Results go back as
 * Bundles, with card data masked in the logs, and a one-second main-thread timer guards the
 * contactless path until a PIN request or the finish callback cancels it.
 */
package com.landicorp.pbocengine.pboc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.pbocengine.PBOCEngine;
import com.landicorp.pbocengine.data.MagCardData;
import com.landicorp.pbocengine.data.TextColor;
import com.landicorp.pbocengine.reader.CardReader;
import com.landicorp.pbocengine.reader.TrackUtil;
import com.landicorp.pbocengine.reader.UPCardReader;
import com.landicorp.pbocengine.util.ByteUtil;
import com.landicorp.pbocengine.util.TLVData;
import com.landicorp.pbocengine.util.TLVDataList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds one transaction at a time: each startPboc replaces both transaction and pbocHandler, so
 * every later callback reports through the handler given to the newest startPboc call.
 */
public class PBOCEngineImpl implements PBOCEngine, PBOCTransaction.PBOCTransactionHandler {

    /**
     * Set by startPboc and read by every notify and request method, so startPboc must run before
     * any transaction callback arrives.
     */
    private PBOCEngine.PBOCHandler pbocHandler;
    /**
     * Fallbacks used by startPboc when the intent's merchant name, merchant id or terminal id is
     * null or empty.
     */
    private String defaultMerchantName;
    private String defaultMerchantId;
    private String defaultTerminalId;

    private CardReader cardReader;
    /**
     * Replaced by each startPboc and set to null by abortPboc; most other methods dereference it
     * without a null check, so they need a started and unaborted transaction.
     */
    private PBOCTransaction transaction;


    /**
     * One-shot continuations saved while the application is asked for input. The matching import
     * method invokes each one once and then nulls it, so a repeated import finds null and does
     * nothing.
     */
    private PBOCTransaction.AmountInputHandler amountInputHandler;
    private PBOCTransaction.PinConfirmHandler pinConfirmHandler;
    private PBOCTransaction.ApplicationSelectionHandler applicationSelectionHandler;
    private PBOCTransaction.CertInfoConfirmHandler certInfoConfirmHandler;
    private PBOCTransaction.CardInfoConfirmHandler cardInfoConfirmHandler;

    /**
     * Bound to the main looper, so rfActionTask always runs on the main thread, whatever thread
     * started it.
     */
    private Handler mainHandler;
    /**
     * Non-null exactly while the contactless timeout is pending; stopRfAction uses this as its
     * guard, so stopping twice is harmless.
     */
    private Runnable rfActionTask;
    /**
     * Captured in onCardActivate during checkCard, and used only by startRfAction and
     * stopRfAction.
     */
    private RFCpuCardDriver rfCardDriver;
    public PBOCEngineImpl() {
        cardReader = CardReader.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
        // Runs once for each engine instance, before any transaction can be started.
        EmvConfig.init();
    }

    /**
     * Arms a one-second timeout for the contactless flow. If nothing cancels it first
     * (stopRfAction from a PIN request or from onTransactionFinish), the task aborts the
     * transaction and reports result 60 to the handler passed in here.
     */
    private  void startRfAction(final PBOCEngine.PBOCHandler handler) {
        Log.d("[PBOCEngineImpl]", "-------------------- startRfAction --------------------");

        // Acts on the driver saved by onCardActivate, if one was captured.
        if(rfCardDriver!=null)
            try {
                rfCardDriver.c();
            } catch (RequestException e) {
                e.printStackTrace();
            }


        rfActionTask = new Runnable() {
            @Override
            public void run() {
                Log.d("[PBOCEngineImpl]", "-------------------- mRfAction --------------------");
                // Passing true aborts a running transaction and also acts on the driver; it also
                // clears rfActionTask, so later stopRfAction calls become no-ops.
                stopRfAction(true);
                Bundle transResult = new Bundle();
                transResult.putInt("PBOC_RESULT", 60);
                transResult.putString("PBOC_ERROR", "交易失败，挥卡失败");
                handler.onTransactionResult(60, transResult);

            }
        };

        // The delay is 1000 ms on the main looper; removeCallbacks in stopRfAction is the only way
        // to cancel it.
        mainHandler.postDelayed(rfActionTask, 1000);
    }

    /**
     * 打印调试信息
     */
     void printLog(TextColor color, String log) {
        // Maps each colour to a log level: RED to error, GREEN to info, BLUE to verbose, YELLOW to
        // warning, and any other colour (BLACK, via logMessage) to debug.
        switch (color){
            case RED:
                Log.e("[PBOCEngineImpl]", log);
                break;
            case GREEN:
                Log.i("[PBOCEngineImpl]", log);
                break;
            case BLUE:
                Log.v("[PBOCEngineImpl]", log);
                break;
            case YELLOW:
                Log.w("[PBOCEngineImpl]", log);
                break;
            default:
                Log.d("[PBOCEngineImpl]", log);
        }
    }

    /**
     * Builds one display name per candidate, in the same order as appList, so the application's
     * choice lines up with the kernel's list.
     */
    private static String[] buildAppNames(List<CandidateAppInfo> appList) {
        String[] names = new String[appList.size()];
        for (int i = 0; i < appList.size(); ++i) {

            CandidateAppInfo info = appList.get(i);
            try {
                // The APN is used only when it is non-empty, its first byte is nonzero, and the
                // issuer code table index flag equals 1. A zero first byte counts as absent, so a
                // zero-padded field falls through to the label.
                if (info.getAPN().length > 0 && info.getAPN()[0]!=0 && info.getIssCTIndexFlag()==1) {
                    // The APN and label bytes are decoded as GBK. For example, a label holding
                    // GBK-encoded Chinese text becomes that text, while an empty APN or a zero-led
                    // APN moves on to the next choice.
                    names[i] = new String(info.getAPN(), "GBK");
                } else if (info.getAppLabel().length > 0 && info.getAppLabel()[0]!=0) {
                    names[i] = new String(info.getAppLabel(), "GBK");
                } else {
                    // Used when neither the APN nor the label is usable; the name is then whatever
                    // BytesUtil.a returns for the AID bytes.
                    names[i] = BytesUtil.a(info.getAID());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return names;
    }

    private void logMessage(String msg) {
        printLog(TextColor.BLACK, msg);
    }

    /**
     * Keeps the first six and last four characters. For example, a 16-character PAN
     * "6212345678901234" becomes "621234******1234". Anything shorter than 10 characters is fully
     * replaced by "******", and null becomes the text "null".
     */
    private static String maskPan(String pan) {
        if (pan == null || pan.length() < 10) {
            return (pan == null ? "null" : "******");
        }
        return pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }

    /**
     * Never shows any content: it only tells a null value apart from a present one.
     */
    private static String hideData(String data) {
        return (data == null ? "null" : "******");
    }

    @Override
    public String getTransactionValue(String key) {
        // A missing key comes back as "" rather than null, so callers can concatenate or compare
        // the value directly.
        String val = transaction.getData(key);
        return (val == null ? "" : val);
    }

    @Override
    public void stopCheckCard() {
        logMessage("------------------stop check card------------------");
        cardReader.stopCheckCard();
    }

    /**
     * The closeDriver flag lets onTransactionFinish cancel the timer while leaving the driver
     * alone (result 206). Nothing happens unless a timeout is pending.
     */
    private void stopRfAction(boolean closeDriver) {
        if (null != rfActionTask){
            Log.d("[PBOCEngineImpl]", "-------------------- stopRfAction --------------------");
            // The running transaction is aborted only here, inside the pending-timer branch, so a
            // finished or PIN-waiting flow is not aborted a second time.
            if(transaction!=null && transaction.isRunning())
                transaction.abort();
            if(rfCardDriver!=null && closeDriver)
                try {
                    rfCardDriver.c();
                } catch (RequestException e) {
                    e.printStackTrace();
                }
            // Removing the callback before nulling the field keeps a queued run from firing after
            // the flow has moved on.
            mainHandler.removeCallbacks(rfActionTask);
            rfActionTask = null;
        }

    }
    @Override
    public void importAppSelection(int appNo) {
        logMessage("------------------import app select(" + appNo + ")------------------");
        if (applicationSelectionHandler != null) {
            // Any value of 0 or below is treated as a refusal and aborts the whole transaction.
            // Positive values go to the kernel unchanged.
            if (appNo > 0) {
                applicationSelectionHandler.onAppSelected(appNo);
            } else {
                abortPboc();
            }
            // Cleared after the call, so a second import for the same prompt is ignored.
            applicationSelectionHandler = null;
        }
    }


    /**
     * The shortest result Bundle: only the result code, the reason text and the EC balance.
     * onTransactionFinish uses it for 203, 205, 206, 207 and any code it does not list.
     */
    private void notifyTransactionResult(int result, String reason) {

        printLog(TextColor.RED, "------------------onTransactionResult------------------");
        printLog(TextColor.RED, "result = " + result);
        printLog(TextColor.RED, "error = " + reason);
        printLog(TextColor.RED, "EC_BALANCE = " + transaction.getData("BALANCE"));

        Bundle bundle = new Bundle();

        bundle.putInt("PBOC_RESULT", result);
        bundle.putString("PBOC_ERROR", reason);
        bundle.putString("EC_BALANCE", transaction.getData("BALANCE"));
        pbocHandler.onTransactionResult(result, bundle);
    }

    /**
     * Maps the transaction type to the two-character code stored by startPboc. For example,
     * transType 3 gives "60", 10 gives "03", and 7 or any unlisted type such as 1 or 8 keeps the
     * default "00".
     */
    private static String toResultCode(int transType) {
        String resultCode = "00";
        switch (transType) {
            case 2:
                resultCode = "40";
                break;
            case 3:
                resultCode = "60";
                break;
            case 4:
                resultCode = "62";
                break;
            case 5:
                resultCode = "63";
                break;
            case 6:
                resultCode = "17";
                break;
            case 7:
                resultCode = "00";
                break;
            case 9:
                resultCode = "31";
                break;
            case 10:
                resultCode = "03";
                break;
            case 11:
                resultCode = "20";
                break;
        }
        return resultCode;
    }

    /**
     * Reports results 202 and 204 with the full card data. The logs mask the PAN and hide the
     * track and TLV data, but the Bundle carries every value in clear for the caller.
     */
    private void notifyTransactionFailure(int result, String reason) {
        printLog(TextColor.RED, "------------------onTransactionResult------------------");
        printLog(TextColor.RED, "result = " + result);
        printLog(TextColor.RED, "error = " + reason);
        printLog(TextColor.RED, "PAN = " + maskPan(transaction.getData("PAN")));
        printLog(TextColor.RED, "TRACK2 = " + hideData(transaction.getData("TRACK2")));
        // The card sequence number goes through TrackUtil.formatCardSn both in the log and in the
        // Bundle, so both show the same form.
        printLog(TextColor.RED, "CARD_SN = " + TrackUtil.formatCardSn(transaction.getData("CARD_SN")));
        printLog(TextColor.RED, "EXPIRED_DATE = " + transaction.getData("EXPIRED_DATE"));
        printLog(TextColor.RED, "DATE = " + transaction.getData("DATE"));
        printLog(TextColor.RED, "TIME = " + transaction.getData("TIME"));
        printLog(TextColor.RED, "EC_BALANCE = " + transaction.getData("BALANCE"));
        printLog(TextColor.RED, "CARD_ORG = " + transaction.getCardOrg());
        printLog(TextColor.RED, "RESULT_TLV = " + hideData(transaction.getResultTlv()));
        Bundle bundle = new Bundle();

        bundle.putInt("PBOC_RESULT", result);
        bundle.putString("PBOC_ERROR", reason);
        bundle.putString("PAN", transaction.getData("PAN"));
        bundle.putString("TRACK2", transaction.getData("TRACK2"));
        bundle.putString("CARD_SN", TrackUtil.formatCardSn(transaction.getData("CARD_SN")));
        bundle.putString("EXPIRED_DATE", transaction.getData("EXPIRED_DATE"));
        bundle.putString("DATE", transaction.getData("DATE"));
        bundle.putString("TIME", transaction.getData("TIME"));
        bundle.putString("EC_BALANCE", transaction.getData("BALANCE"));
        bundle.putString("CARD_ORG", transaction.getCardOrg());
        bundle.putString("RESULT_TLV", transaction.getResultTlv());

        pbocHandler.onTransactionResult(result, bundle);
    }

    /**
     * Used for result 9 from onTransactionFinish, where the kernel stops after reading card data.
     * PBOC_ERROR is always the same fixed text, and the service code is derived from TRACK2.
     */
    private void notifySimpleFlowEnd(int result) {
        printLog(TextColor.GREEN, "------------------onTransactionResult------------------");
        printLog(TextColor.GREEN, "PAN = " + maskPan(transaction.getData("PAN")));
        printLog(TextColor.GREEN, "TRACK2 = " + hideData(transaction.getData("TRACK2")));
        printLog(TextColor.GREEN, "CARD_SN = " + TrackUtil.formatCardSn(transaction.getData("CARD_SN")));
        printLog(TextColor.GREEN, "EXPIRED_DATE = " + transaction.getData("EXPIRED_DATE"));
        printLog(TextColor.GREEN, "EC_BALANCE = " + transaction.getData("BALANCE"));
        printLog(TextColor.GREEN, "CARD_ORG = " + transaction.getCardOrg());

        Bundle bundle = new Bundle();
        bundle.putInt("PBOC_RESULT", result);
        bundle.putString("PBOC_ERROR", "简易流程结束");
        String track2 = transaction.getData("TRACK2");
        bundle.putString("PAN", transaction.getData("PAN"));
        bundle.putString("TRACK2", track2);
        bundle.putString("CARD_SN", TrackUtil.formatCardSn(transaction.getData("CARD_SN")));
        bundle.putString("SERVICE_CODE", TrackUtil.getServiceCode(track2));
        bundle.putString("EXPIRED_DATE", transaction.getData("EXPIRED_DATE"));
        bundle.putString("EC_BALANCE", transaction.getData("BALANCE"));
        bundle.putString("CARD_ORG", transaction.getCardOrg());
        pbocHandler.onTransactionResult(result, bundle);
    }

    /**
     * Builds the online-request Bundle. Result 201 comes from onTransactionFinish with a null
     * field55, so the request TLV is rebuilt from transaction data; result 2 comes from
     * handleActionAnalysis and passes field55 through. Any other result carries only the result,
     * the error text and CARD_ORG.
     */
    private void notifyOnlineRequest(int result, String field55) {
        printLog(TextColor.GREEN, "------------------onRequestOnlineProcess------------------");
        printLog(TextColor.GREEN, "result = " + result);
        printLog(TextColor.GREEN, "field55 = " + hideData(field55));

        Bundle bundle = new Bundle();
        bundle.putInt("PBOC_RESULT", result);
        bundle.putString("PBOC_ERROR", "联机请求");
        bundle.putString("CARD_ORG", transaction.getCardOrg());
        printLog(TextColor.GREEN, "CARD_ORG = " + transaction.getCardOrg());
        if (result == 201) {
            bundle.putString("PAN", transaction.getData("PAN"));
            bundle.putString("TRACK2", transaction.getData("TRACK2"));
            bundle.putString("CARD_SN", TrackUtil.formatCardSn(transaction.getData("CARD_SN")));
            bundle.putString("EXPIRED_DATE", transaction.getData("EXPIRED_DATE"));
            bundle.putString("DATE", transaction.getData("DATE"));
            bundle.putString("TIME", transaction.getData("TIME"));
            bundle.putString("EC_BALANCE", transaction.getData("BALANCE"));
            bundle.putString("REVERSAL_TLV", transaction.getReversalTlv());

            // 给后台的TLV数据域
            String ARQC_DATA = transaction.getData("ARQC_DATA");
            // Prefers the ARQC_DATA value stored in the transaction, and falls back to getArqcData
            // only when that value is null.
            if(ARQC_DATA==null)
                ARQC_DATA = transaction.getArqcData();
            // Appends the extra tags the back end reads. Tag AC copies the value of 9F26 from the
            // same data, 9B is two zero bytes, 9F34 is three zero bytes, and 50 and FF21 carry the
            // application label and the APN.
            ARQC_DATA += TLVData.encode("AC", TLVDataList.fromHex(ARQC_DATA).get("9F26").getValueBytes());
            ARQC_DATA += TLVData.encode("9B", new byte[2]);
            ARQC_DATA += TLVData.encode("9F34", new byte[3]);
            ARQC_DATA += TLVData.encode("50", BytesUtil.a(transaction.getData("APP_LABEL")));
            ARQC_DATA += TLVData.encode("FF21", BytesUtil.a(transaction.getData("APN")));
            bundle.putString("ARQC_TLV", ARQC_DATA);

            printLog(TextColor.GREEN, "RESULT = QPBOC_ARQC");
            printLog(TextColor.GREEN, "PAN = " + maskPan(transaction.getData("PAN")));
            printLog(TextColor.GREEN, "TRACK2 = " + hideData(transaction.getData("TRACK2")));
            printLog(TextColor.GREEN, "CARD_SN = " + TrackUtil.formatCardSn(transaction.getData("CARD_SN")));
            printLog(TextColor.GREEN, "EXPIRED_DATE = " + transaction.getData("EXPIRED_DATE"));
            printLog(TextColor.GREEN, "DATE = " + transaction.getData("DATE"));
            printLog(TextColor.GREEN, "TIME = " + transaction.getData("TIME"));
            printLog(TextColor.GREEN, "EC_BALANCE = " + transaction.getData("BALANCE"));
            printLog(TextColor.GREEN, "ARQC_TLV = " + hideData(ARQC_DATA));
            printLog(TextColor.GREEN, "REVERSAL_TLV = " + hideData(transaction.getReversalTlv()));
        }else if (result == 2) {
            printLog(TextColor.GREEN, "RESULT = AARESULT_ARQC");
            printLog(TextColor.GREEN, "PAN = " + maskPan(transaction.getData("PAN")));
            printLog(TextColor.GREEN, "TRACK2 = " + hideData(transaction.getData("TRACK2")));
            printLog(TextColor.GREEN, "CARD_SN = " + TrackUtil.formatCardSn(transaction.getData("CARD_SN")));
            printLog(TextColor.GREEN, "EXPIRED_DATE = " + transaction.getData("EXPIRED_DATE"));
            printLog(TextColor.GREEN, "DATE = " + transaction.getData("DATE"));
            printLog(TextColor.GREEN, "TIME = " + transaction.getData("TIME"));
            printLog(TextColor.GREEN, "EC_BALANCE = " + transaction.getData("BALANCE"));
            printLog(TextColor.GREEN, "ARQC_TLV = " + hideData(field55));
            printLog(TextColor.GREEN, "REVERSAL_TLV = " + hideData(transaction.getReversalTlv()));

            bundle.putString("PAN", transaction.getData("PAN"));
            bundle.putString("TRACK2", transaction.getData("TRACK2"));
            bundle.putString("CARD_SN", TrackUtil.formatCardSn(transaction.getData("CARD_SN")));
            bundle.putString("EXPIRED_DATE", transaction.getData("EXPIRED_DATE"));
            bundle.putString("DATE", transaction.getData("DATE"));
            bundle.putString("TIME", transaction.getData("TIME"));
            bundle.putString("EC_BALANCE", transaction.getData("BALANCE"));
            bundle.putString("ARQC_TLV", field55);
            bundle.putString("REVERSAL_TLV", transaction.getReversalTlv());

        }
        pbocHandler.onRequestOnlineProcess(bundle);
    }

    /**
     * Reports results 0 and 1 from handleActionAnalysis; the code logs them as AARESULT_TC and
     * AARESULT_AAC. Only result 0 adds currency and balances, with the transaction keys
     * SEC_CURRENCY and SEC_BALANCE renamed to SEC_EC_CURRENCY and SEC_EC_BALANCE in the Bundle.
     */
    private void notifyBehaviorAnalysisResult(int result) {
        printLog(TextColor.RED, "------------------onTransactionResult------------------");
        Bundle bundle = new Bundle();
        bundle.putInt("PBOC_RESULT", result);
        bundle.putString("PBOC_ERROR", "行为分析结果");
        bundle.putString("CARD_ORG", transaction.getCardOrg());
        printLog(TextColor.GREEN, "CARD_ORG = " + transaction.getCardOrg());
        if (result == 0) {
            printLog(TextColor.GREEN, "result = AARESULT_TC");
            printLog(TextColor.GREEN, "EC_CURRENCY = " + transaction.getData("CURRENCY"));
            printLog(TextColor.GREEN, "EC_BALANCE = " + transaction.getData("BALANCE"));
            printLog(TextColor.GREEN, "SEC_BALANCE = " + transaction.getData("SEC_BALANCE"));
            printLog(TextColor.GREEN, "SEC_CURRENCY = " + transaction.getData("SEC_CURRENCY"));
            printLog(TextColor.GREEN, "RESULT_TLV = " + hideData(transaction.getResultTlv()));
            bundle.putString("EC_CURRENCY", transaction.getData("CURRENCY"));
            bundle.putString("EC_BALANCE", transaction.getData("BALANCE"));
            bundle.putString("SEC_EC_CURRENCY", transaction.getData("SEC_CURRENCY"));
            bundle.putString("SEC_EC_BALANCE", transaction.getData("SEC_BALANCE"));
            bundle.putString("RESULT_TLV", transaction.getResultTlv());

        } else if (result == 1) {
            printLog(TextColor.RED, "result = AARESULT_AAC");
            printLog(TextColor.RED, "RESULT_TLV = " + hideData(transaction.getResultTlv()));
            bundle.putString("RESULT_TLV", transaction.getResultTlv());
        }

        pbocHandler.onTransactionResult(result, bundle);
    }

    /**
     * Requires a non-null handler and intent. Every missing intent value falls back to its Bundle
     * default: 0 for the ints, false for the booleans, and the default merchant or terminal fields
     * for empty strings.
     */
    @Override
    public void startPboc(int transType, Bundle intent, PBOCEngine.PBOCHandler handler) {
        if (handler == null) {
            throw new IllegalArgumentException("handler is null");
        }
        logMessage("------------------start pboc------------------");
        logMessage("transType = " + transType + ", intent = " + intent);
        pbocHandler = handler;
        // cardType defaults to 0 when absent. Only the value 1 reaches the simple-flow branch
        // below; every other value goes straight to startProcess.
        int cardType = intent.getInt("cardType",0);
        // 获取入参
        int authAmount = intent.getInt("authAmount");
        boolean isSupportQ = intent.getBoolean("isSupportQ");
        boolean isSupportEC = intent.getBoolean("isSupportEC");
        boolean isSupportPBOCFirst = intent.getBoolean("isSupportPBOCFirst");
        boolean isSupportSM = intent.getBoolean("isSupportSM");
        boolean isQPBOCForceOnline = intent.getBoolean("isQPBOCForceOnline");

        String strMerchantName = intent.getString("merchantName");
        String strMerchantID = intent.getString("merchantId");
        String strTermID = intent.getString("terminalId");

        // 1. 初始化
        transaction = new UnionPayPBOCTransaction();
        transaction.setSupportEC(isSupportEC);
        transaction.setQpbocForceOnline(isQPBOCForceOnline);
        transaction.setSupportEC( isSupportEC);
        transaction.setPbocFirst(isSupportPBOCFirst);
        transaction.setCardType(cardType);
        transaction.setTransType(transType);
        transaction.setAmount(authAmount);
        // The result code is fixed here from transType through toResultCode, before any process
        // starts.
        transaction.setTransTypeCode(this.toResultCode(transType));
        transaction.setMerchantName(TextUtils.isEmpty(strMerchantName)?defaultMerchantName:strMerchantName);
        transaction.setMerchantId(TextUtils.isEmpty(strMerchantID)?defaultMerchantId:strMerchantID);
        transaction.setTerminalId(TextUtils.isEmpty(strTermID)?defaultTerminalId:strTermID);

        // The simple flow is enabled either by the intent flag or by the transaction reporting
        // qPBOC support, so setting isSupportQ to false does not by itself force the full flow.
        boolean isSupportFastPboc = isSupportQ || transaction.isQpbocSupported();
        // Registering this object as the handler must come before any start call, because the
        // callbacks it receives depend on it.
        transaction.setHandler(this);
        if (cardType != 1)
            transaction.startProcess(cardType);
        else if(isSupportFastPboc) { // pboc简易流程
            // Reader mode 1 is the only path that arms the one-second timeout, and it is armed
            // just before startRfProcess so the timer covers the whole contactless read.
            if(transaction.getReaderMode()==1) {
                startRfAction(handler);
                transaction.startRfProcess();
            } else {
                // For the other reader modes, the type decides the entry: 12 runs the special
                // process, 13 and 9 run the direct process, and any other type runs startProcess
                // with the fast flow flag set.
                if (transType == 12) {
                    transaction.startSpecialProcess();
                } else if (transType == 13 || transType == 9) {
                    transaction.startDirectProcess();
                }
                else {
                    transaction.setFastFlow(true);
                    transaction.startProcess(cardType);

                }
            }
        }else{
            transaction.startProcess(cardType);
        }
    }

    @Override
    public void abortPboc() {
        logMessage("------------------abort pboc------------------");
        if (transaction != null) {
            // Logs whether abort succeeded, but drops the transaction either way, so a new
            // startPboc is needed before any method that reads transaction.
            boolean ret = transaction.abort();
            printLog((ret ? TextColor.GREEN : TextColor.RED), "abortPBOC " + (ret ? "success" : "fail!!!"));
            transaction = null;
        }
    }

    @Override
    public void importAmount(int amount) {
        logMessage("------------------import amount(" + amount + ")------------------");
        // The amount is stored even when no request is pending. The saved continuation runs only
        // when requireAmount stored one, and it runs only once.
        transaction.setAmount(amount);
        if(amountInputHandler != null) {
            amountInputHandler.onAmountInput();
            amountInputHandler = null;
        }
    }

    @Override
    public void offlinePinValidate(int pinTryCount, PBOCTransaction.PinConfirmHandler pinConfirmHandler) {
        printLog(TextColor.BLUE, "------------------cardHolderValidateOfflinePin(" + pinTryCount + ")------------------");
        // A PIN request ends the contactless timeout so the cardholder is not cut off while
        // typing. Passing true also acts on the saved driver.
        stopRfAction(true);
        this.pinConfirmHandler = pinConfirmHandler;
        pbocHandler.onRequestPin(false, pinTryCount);
    }

    @Override
    public void handleActionAnalysis(int result, String field55) {
        printLog(TextColor.BLUE, "------------------onActionAnalysisResult------------------");
        logMessage("acResult = " + result + ", field55 = " + hideData(field55));
        // Only 0, 1 and 2 are handled; any other result produces no callback to the application.
        switch (result) {
            case 0:
            case 1:
                notifyBehaviorAnalysisResult(result);
                break;
            case 2:
                notifyOnlineRequest(result, field55);
                break;
        }
    }

    @Override
    public void importPin(int option, byte[] pinBlock) {
        logMessage("------------------import pin------------------");
        logMessage("option = " + option + ", pin = " + (pinBlock == null ? "null" : "******"));
        if (pinConfirmHandler != null) {
            // Only option 1 delivers the PIN block. Every other option, 0 included, cancels PIN
            // entry.
            if (option == 1) {
                pinConfirmHandler.onPinEntered(pinBlock);
            } else {
                pinConfirmHandler.onPinCanceled();
            }
            pinConfirmHandler = null;
        }
    }

    @Override
    public void checkCard(Bundle bundle, int timeout, final PBOCEngine.CheckCardListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        // 是否检测磁条卡
        boolean checkMag = bundle.getBoolean("supportMagCard", true);
        // 是否检测IC卡
        boolean checkIc = bundle.getBoolean("supportICCard", true);
        // 是否检测非接触卡
        boolean checkRf = bundle.getBoolean("supportRFCard", true);
        int mode = CardReader.getCheckMode(checkMag, checkIc, checkRf);
        logMessage("-------------check card timeout(" + timeout + ")------------");
        cardReader.checkCard(mode, timeout, new CardReader.OnCheckCardListener() {
            @Override
            public void onCheckCardTimeout() {
                printLog(TextColor.RED, "-------------onCheckCardTimeout------------");
                listener.onTimeout();
            }


            @Override
            public void onMagCardFail(int reason, String msg) {
                printLog(TextColor.RED, "-------------onMagCardFail-----------");
                logMessage("error = " + reason + ", message = " + msg);
                listener.onError(reason, msg);
            }

            @Override
            public void onCardPowerUp(int slot, byte[] atr) {
                printLog(TextColor.GREEN, "-------------onCardPowerUp------------");
                printLog(TextColor.GREEN, "protocol = " + slot + ", atr = " + ByteUtil.toHexString(atr));
                listener.onCardInserted();
            }

            @Override
            public void onCardActivate(RFDriver driver) {
                printLog(TextColor.GREEN, "-------------onCardActivate------------");
                // The activated driver must be an RFCpuCardDriver, or the cast throws. It is kept
                // for the contactless timeout handling of the next transaction.
                rfCardDriver = (RFCpuCardDriver) driver;
                listener.onCardTapped();
            }

            @Override
            public void onCardSwiped(MagCardData magCardData) {
                printLog(TextColor.GREEN, "-------------onCardSwiped------------");
                printLog(TextColor.GREEN, "PAN = " + maskPan(magCardData.getPAN()));
                printLog(TextColor.GREEN, "TRACK1 = " + hideData(magCardData.getTrack1()));
                printLog(TextColor.GREEN, "TRACK2 = " + hideData(magCardData.getTrack2()));
                printLog(TextColor.GREEN, "TRACK3 = " + hideData(magCardData.getTrack3()));
                printLog(TextColor.GREEN, "SERVICE_CODE = " + magCardData.getServiceCode());
                printLog(TextColor.GREEN, "EXPIRED_DATE = " + magCardData.getExpireDate());

                Bundle bundle = new Bundle();
                bundle.putString("PAN", magCardData.getPAN());
                bundle.putString("TRACK1", magCardData.getTrack1());
                bundle.putString("TRACK2", magCardData.getTrack2());
                bundle.putString("TRACK3", magCardData.getTrack3());
                bundle.putString("SERVICE_CODE", magCardData.getServiceCode());
                bundle.putString("EXPIRED_DATE", magCardData.getExpireDate());
                listener.onCardSwiped(bundle);
            }

            @Override
            public void onICCardFail(int reason, String msg) {
                printLog(TextColor.RED, "-------------onICCardFail------------");
                logMessage("error = " + reason + ", message = " + msg);
                listener.onError(reason, msg);
            }

            @Override
            public void onRFCardFail(int reason, String msg) {
                printLog(TextColor.RED, "-------------onRFCardFail------------");
                logMessage("error = " + reason + ", message = " + msg);
                listener.onError(reason, msg);
            }
        });
    }

    /**
     * Needs a started transaction that has reached online processing. The host response is turned
     * into one hex TLV string: response code first, then authorisation code, then field55, and
     * that string is passed to completeOnline.
     */
    @Override
    public void importOnlineResult(Bundle onlineRet, PBOCEngine.OnlineResultHandler onlineResultHandler) {
        if (onlineResultHandler == null) {
            throw new IllegalArgumentException("handler is null");
        }
        logMessage("------------------import online result------------------");
        logMessage("isOnline = " + onlineRet.getBoolean("isOnline"));
        logMessage("respCode = " + onlineRet.getString("respCode"));
        logMessage("authCode = " + onlineRet.getString("authCode"));
        logMessage("field55 = " + hideData(onlineRet.getString("field55")));
        String respCode = onlineRet.getString("respCode");
        String authCode = onlineRet.getString("authCode");
        String field55 = onlineRet.getString("field55");
        StringBuilder tags = new StringBuilder();
        if (!TextUtils.isEmpty(respCode)) {
            // Any 8A tag in field55 is removed only when respCode is present, so the 8A built
            // below is the only one sent. Without a respCode, field55 passes through unchanged.
            if (field55 != null && !field55.isEmpty()) {
                TLVDataList dataList = TLVDataList.fromHex(field55);
                if (dataList.contains("8A")) {
                    dataList.remove("8A");
                }
                field55 = dataList.toString();
            }
            // The host codes A1, A3 and A7 are replaced by "05" before being encoded, so the
            // kernel sees that code instead.
            if(Arrays.asList("A1", "A3", "A7").contains(respCode))
                respCode = "05";

            // The length byte 02 assumes a two-character response code, given to the kernel as its
            // ASCII bytes.
            tags.append("8A02" + BytesUtil.a(ByteUtil.toAsciiBytes(respCode)));
        }

        if (!TextUtils.isEmpty(authCode)) {
            // Likewise, the length byte 06 assumes a six-character authorisation code.
            tags.append("8906" + BytesUtil.a(ByteUtil.toAsciiBytes(authCode)));
        }

        // isOnline defaults to true, which sends 0; only an explicit false sends 1.
        int onlineConfirm = onlineRet.getBoolean("isOnline", true) ? 0 : 1;
        if (!(null == field55 || field55.isEmpty())) {
            tags.append(field55);
        }

        // 将联机结果导入内核
        StringBuilder sbCaptureScript = new StringBuilder();
        int result = transaction.completeOnline((byte)onlineConfirm, (byte)0, tags.toString(), sbCaptureScript);
        Bundle retRresult= new Bundle();
        // Script results are reported whenever the kernel produced any, whatever the completion
        // result.
        if(transaction.hasScriptResult()) {
            retRresult.putString("SCRIPT_TLV", transaction.getScriptTlv());
        }
        // Results 0 and 101 add the EC balance and the result TLV. Any other result adds the
        // reversal TLV instead of the balance, so the caller can reverse the online request.
        switch (result) {
            case 0:
            case 101:
                retRresult.putString("EC_BALANCE", transaction.getData("BALANCE"));
                retRresult.putString("RESULT_TLV", transaction.getResultTlv());
                break;
            default:
                retRresult.putString("RESULT_TLV", transaction.getResultTlv());
                retRresult.putString("REVERSAL_TLV", transaction.getReversalTlv());
                break;
        }

        logMessage("----------------------onProccessResult-------------------");
        printLog(TextColor.GREEN, "emvResult = " + result + ", retResult = " + retRresult.keySet());
        onlineResultHandler.onProcessResult(result, retRresult);
    }

    @Override
    public void requireAmount(PBOCTransaction.AmountInputHandler amountInputHandler) {
        printLog(TextColor.BLUE, "------------------requireAmount------------------");
        // The continuation is stored before the application is asked, so an importAmount that
        // arrives inside onRequestAmount still finds it.
        this.amountInputHandler = amountInputHandler;
        pbocHandler.onRequestAmount();
    }

    @Override
    public void onlinePinValidate(PBOCTransaction.PinConfirmHandler pinConfirmHandler) {
        printLog(TextColor.BLUE, "------------------cardHolderValidateOnlinePin------------------");
        // The same timeout cancellation as the offline case. The first argument, true, marks an
        // online PIN, and the try count is always 0.
        stopRfAction(true);
        this.pinConfirmHandler = pinConfirmHandler;
        pbocHandler.onRequestPin(true, 0);
    }

    @Override
    public void confirmCertInfo(String certType, String certNo, PBOCTransaction.CertInfoConfirmHandler certInfoConfirmHandler) {
        printLog(TextColor.BLUE, "------------------confirmCertInfo------------------");
        logMessage("infoName = " + certType + ", info = " + certNo);
        // Stored before the callback so that importCertConfirmResult, even when called during it,
        // can answer the kernel.
        this.certInfoConfirmHandler = certInfoConfirmHandler;
        pbocHandler.onConfirmCertInfo(certType, certNo);
    }

    @Override
    public void confirmCardInfo(String pan, String cardSN, String expireDate, PBOCTransaction.CardInfoConfirmHandler cardInfoConfirmHandler) {
        printLog(TextColor.BLUE, "------------------confirmCardInfo------------------");
        logMessage("cardNo = " + maskPan(pan) + ", cardSn = " + cardSN + ", expiredDate = " + expireDate);
        // TRACK2 comes from the transaction data rather than the parameters, and the service code
        // is derived from it, so both follow what the kernel read.
        String track2 = transaction.getData("TRACK2");
        Bundle retBundle = new Bundle();
        retBundle.putString("PAN", pan);
        retBundle.putString("TRACK2", track2);
        retBundle.putString("CARD_SN",  TrackUtil.formatCardSn(cardSN));
        retBundle.putString("SERVICE_CODE", TrackUtil.getServiceCode(track2));
        retBundle.putString("EXPIRED_DATE", expireDate);

        this.cardInfoConfirmHandler = cardInfoConfirmHandler;
        pbocHandler.onConfirmCardInfo(retBundle);

    }

    @Override
    public void selectApplication(List<CandidateAppInfo> appInfoList, PBOCTransaction.ApplicationSelectionHandler applicationSelectionHandler) {
        printLog(TextColor.BLUE, "------------------onSelectApplication------------------");
        ArrayList<String> appLabelList = new ArrayList<>();
        // The names keep the order of appInfoList, so the number the application gives back in
        // importAppSelection is passed unchanged to the kernel.
        appLabelList.addAll(Arrays.asList(buildAppNames(appInfoList)));

        this.applicationSelectionHandler = applicationSelectionHandler;
        pbocHandler.onSelectApplication(appLabelList);
    }

    @Override
    public CandidateAppInfo getSelectedApplication() {
        return transaction.getSelectedApp();
    }

    @Override
    public void importCertConfirmResult(int option) {
        logMessage("------------------import cert confirm result(" + option + ")------------------");
        if (certInfoConfirmHandler != null) {
            // 0 rejects, 1 confirms, and 2 cancels. Any other value calls nothing, yet still
            // clears the handler, which leaves the kernel without an answer.
            switch (option) {
                case 0:
                    certInfoConfirmHandler.reject();
                    break;
                case 1:
                    certInfoConfirmHandler.confirm();
                    break;
                case 2:
                    certInfoConfirmHandler.cancel();
                    break;
            }
            certInfoConfirmHandler = null;
        }
    }


    @Override
    public void importCardConfirmResult(boolean confirm) {
        logMessage("------------------import card confirm result(" + confirm + ")------------------");
        if (cardInfoConfirmHandler != null) {
            // Refusing the card details aborts the whole transaction instead of notifying the
            // continuation.
            if (confirm) {
                cardInfoConfirmHandler.onConfirmed();
            } else {
                abortPboc();
            }
            cardInfoConfirmHandler = null;
        }

    }

    @Override
    public void onTransactionFinish(int result, String reason) {
        printLog(TextColor.BLUE, "------------------onPBOCTransactionFinish------------------");
        logMessage("result = " + result + ", message = " + reason);
        // Every finish cancels the contactless timeout. Only result 206 leaves the driver alone,
        // while every other result also acts on it.
        stopRfAction(result != 206);
        switch (result) {
            // 201 goes to notifyOnlineRequest with a null field55, which makes it rebuild the
            // request TLV from the transaction data.
            case 201: {
                notifyOnlineRequest(result, null);
                break;
            }
            case 202:
            case 204: {
                notifyTransactionFailure(result, reason);
                break;
            }
            case 203:
            case 205:
            case 206:
            case 207:
            {
                notifyTransactionResult(result, reason);
                break;
            }
            // Code 9 here is a finish result from the transaction, not the transType 9 that
            // startPboc routes to startDirectProcess.
            case 9: {
                notifySimpleFlowEnd(result);
                break;
            }
            default: {
                notifyTransactionResult(result, reason);
                break;
            }
        }


    }

    /**
     * Contactless card reader whose callbacks are sent on to a UPCardListener. engine and listener
     * must both be set before any callback runs. PAN and track data are masked with the engine's
     * maskPan and hideData.
     */
    static class UPCardReaderImpl extends UPCardReader {
        /**
         * Package-visible so that the code creating the reader can attach it; it is used only for
         * printLog.
         */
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
            // A service crash is reported to the listener as error 4 with a fixed message, through
            // the same onError path as read errors.
            listener.onError(4, "设备服务异常");
        }
    }
}
