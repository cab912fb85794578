package com.youzan.normandy.zansub.device.sunMi;

/**
 * The JSON envelope of a packet: its kind and its payload.
 */
public class Data {
    /**
     * Tells how the data string is read.
     */
    public DataModel dataModel;
    /**
     * The payload, in the form its kind needs.
     */
    public String data;
}
