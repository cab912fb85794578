/*
 * Stand-in for the Landi terminal SDK (eptapi), which no registry serves. Only the members the app calls, under the names it calls them by.
 */
package com.landicorp.android.eptapi.emv.data;

public class CandidateAppInfo {
    private byte[] aid = new byte[0];
    private byte[] apn = new byte[0];
    private byte[] appLabel = new byte[0];
    private byte issCTIndexFlag;

    public CandidateAppInfo(byte[] aid, byte[] appLabel, byte[] apn, byte issCTIndexFlag) {
        this.aid = aid;
        this.appLabel = appLabel;
        this.apn = apn;
        this.issCTIndexFlag = issCTIndexFlag;
    }

    public byte[] getAID() {
        return aid;
    }

    public byte[] getAPN() {
        return apn;
    }

    public byte[] getAppLabel() {
        return appLabel;
    }

    public byte getIssCTIndexFlag() {
        return issCTIndexFlag;
    }
}
