/*
 * Stand-in for the Landi terminal SDK (eptapi), which no registry serves. Only the members the app
 * calls: the EMV terminal parameters as plain values.
 */
package com.landicorp.android.eptapi.emv.data;

public class TerminalFixData {
    private byte[] aquirerID;

    public void setAquirerID(byte[] value) {
        this.aquirerID = value;
    }

    public byte[] getAquirerID() {
        return aquirerID;
    }

    private byte[] countryCode;

    public void setCountryCode(byte[] value) {
        this.countryCode = value;
    }

    public byte[] getCountryCode() {
        return countryCode;
    }

    private byte[] transactionCurrency;

    public void setTransactionCurrency(byte[] value) {
        this.transactionCurrency = value;
    }

    public byte[] getTransactionCurrency() {
        return transactionCurrency;
    }

    private byte[] merchantCategoryCode;

    public void setMerchantCategoryCode(byte[] value) {
        this.merchantCategoryCode = value;
    }

    public byte[] getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    private byte[] referenceCurrency;

    public void setReferenceCurrency(byte[] value) {
        this.referenceCurrency = value;
    }

    public byte[] getReferenceCurrency() {
        return referenceCurrency;
    }

    private byte referenceCurrencyExp;

    public void setReferenceCurrencyExp(byte value) {
        this.referenceCurrencyExp = value;
    }

    public byte getReferenceCurrencyExp() {
        return referenceCurrencyExp;
    }
}
