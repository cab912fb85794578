/*
 * Builds the JSON strings and DataPacket objects sent to the display. Each payload is wrapped in
 * an envelope together with a DataModel. The envelope is then placed in a packet addressed to a
 * package name, with reporting turned on.
 */
package com.youzan.normandy.zansub.device.sunMi;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import sunmi.ds.SF;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DataPacket;

public class SunMiHelper {

    /**
     * The envelope pairs the model with the raw payload string and is serialized by Gson, so the
     * receiver reads both from one JSON text.
     */
    public static String buildData(DataModel dataModel, String data) {
        Data envelope = new Data();
        envelope.dataModel = dataModel;
        envelope.data = data;
        return new Gson().toJson(envelope);
    }

    /**
     * On a JSONException the partly filled object is still returned. A null title leaves the key
     * out, because JSONObject.put with a null value removes the key, giving "{}".
     */
    public static String buildTitle(String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildTitleContent(String title, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static DataPacket buildTextPacket(String packName, String data, ISendCallback callback) {
        return buildPacket(packName, DSData.DataType.DATA, DataModel.TEXT, data, callback);
    }

    /**
     * Unlike the other builders, this one sends to the fixed SF.SUNMI_DSD_PACKNAME, and packName
     * becomes the payload naming the app to open.
     */
    public static DataPacket buildOpenAppPacket(String packName, ISendCallback callback) {
        return buildPacket(SF.SUNMI_DSD_PACKNAME, DSData.DataType.CMD, DataModel.OPEN_APP, packName, callback);
    }

    /**
     * Every packet built here asks for a delivery report; the callback is passed through as given
     * and may be null.
     */
    public static DataPacket buildPacket(String packName, DSData.DataType dataType, DataModel dataModel, String data,
                                         ISendCallback callback) {
        String receData = SunMiHelper.buildData(dataModel, data);
        return new DataPacket.Builder(dataType)
                .recPackName(packName)
                .data(receData)
                .addCallback(callback)
                .isReport(true)
                .build();
    }

    public static DataPacket buildCleanFilesPacket(String packName, String filePath, ISendCallback callback) {
        return buildPacket(packName, DSData.DataType.CMD, DataModel.CLEAN_FILES, filePath, callback);
    }
}
