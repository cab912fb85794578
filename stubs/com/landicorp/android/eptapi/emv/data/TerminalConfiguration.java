/*
 * Stand-in for the Landi terminal SDK (eptapi), which no registry serves. Only the members the app
 * calls: the EMV terminal parameters as plain values.
 */
package com.landicorp.android.eptapi.emv.data;

public class TerminalConfiguration {
    private byte tmType;

    public void setTmType(byte value) {
        this.tmType = value;
    }

    public byte getTmType() {
        return tmType;
    }

    private byte[] tmCap;

    public void setTmCap(byte[] value) {
        this.tmCap = value;
    }

    public byte[] getTmCap() {
        return tmCap;
    }

    private byte[] tmCapAd;

    public void setTmCapAd(byte[] value) {
        this.tmCapAd = value;
    }

    public byte[] getTmCapAd() {
        return tmCapAd;
    }

    private byte supPSESelect;

    public void setSupPSESelect(byte value) {
        this.supPSESelect = value;
    }

    public byte getSupPSESelect() {
        return supPSESelect;
    }

    private byte supAppConfirm;

    public void setSupAppConfirm(byte value) {
        this.supAppConfirm = value;
    }

    public byte getSupAppConfirm() {
        return supAppConfirm;
    }

    private byte supAppDispOrder;

    public void setSupAppDispOrder(byte value) {
        this.supAppDispOrder = value;
    }

    public byte getSupAppDispOrder() {
        return supAppDispOrder;
    }

    private byte supMulLang;

    public void setSupMulLang(byte value) {
        this.supMulLang = value;
    }

    public byte getSupMulLang() {
        return supMulLang;
    }

    private byte supIssCertCheck;

    public void setSupIssCertCheck(byte value) {
        this.supIssCertCheck = value;
    }

    public byte getSupIssCertCheck() {
        return supIssCertCheck;
    }

    private byte supDDOLFlag;

    public void setSupDDOLFlag(byte value) {
        this.supDDOLFlag = value;
    }

    public byte getSupDDOLFlag() {
        return supDDOLFlag;
    }

    private byte supBypassPIN;

    public void setSupBypassPIN(byte value) {
        this.supBypassPIN = value;
    }

    public byte getSupBypassPIN() {
        return supBypassPIN;
    }

    private byte supFlrLmtCheck;

    public void setSupFlrLmtCheck(byte value) {
        this.supFlrLmtCheck = value;
    }

    public byte getSupFlrLmtCheck() {
        return supFlrLmtCheck;
    }

    private byte supRndOnlineSlt;

    public void setSupRndOnlineSlt(byte value) {
        this.supRndOnlineSlt = value;
    }

    public byte getSupRndOnlineSlt() {
        return supRndOnlineSlt;
    }

    private byte supVeloCheck;

    public void setSupVeloCheck(byte value) {
        this.supVeloCheck = value;
    }

    public byte getSupVeloCheck() {
        return supVeloCheck;
    }

    private byte supTransLog;

    public void setSupTransLog(byte value) {
        this.supTransLog = value;
    }

    public byte getSupTransLog() {
        return supTransLog;
    }

    private byte tmRmCheckFlag;

    public void setTmRmCheckFlag(byte value) {
        this.tmRmCheckFlag = value;
    }

    public byte getTmRmCheckFlag() {
        return tmRmCheckFlag;
    }

    private byte supTmActionCode;

    public void setSupTmActionCode(byte value) {
        this.supTmActionCode = value;
    }

    public byte getSupTmActionCode() {
        return supTmActionCode;
    }

    private byte supForceOnline;

    public void setSupForceOnline(byte value) {
        this.supForceOnline = value;
    }

    public byte getSupForceOnline() {
        return supForceOnline;
    }

    private byte supForceAccept;

    public void setSupForceAccept(byte value) {
        this.supForceAccept = value;
    }

    public byte getSupForceAccept() {
        return supForceAccept;
    }

    private byte supAdvice;

    public void setSupAdvice(byte value) {
        this.supAdvice = value;
    }

    public byte getSupAdvice() {
        return supAdvice;
    }

    private byte supCardVoiceRef;

    public void setSupCardVoiceRef(byte value) {
        this.supCardVoiceRef = value;
    }

    public byte getSupCardVoiceRef() {
        return supCardVoiceRef;
    }

    private byte supBatchCollect;

    public void setSupBatchCollect(byte value) {
        this.supBatchCollect = value;
    }

    public byte getSupBatchCollect() {
        return supBatchCollect;
    }

    private byte supOnlineCollect;

    public void setSupOnlineCollect(byte value) {
        this.supOnlineCollect = value;
    }

    public byte getSupOnlineCollect() {
        return supOnlineCollect;
    }

    private byte supTDOLFlag;

    public void setSupTDOLFlag(byte value) {
        this.supTDOLFlag = value;
    }

    public byte getSupTDOLFlag() {
        return supTDOLFlag;
    }

    private byte[] pOSEntryMode;

    public void setPOSEntryMode(byte[] value) {
        this.pOSEntryMode = value;
    }

    public byte[] getPOSEntryMode() {
        return pOSEntryMode;
    }
}
