/*
 * Carries a response made of a code, a success flag, a message and a string-to-string data map; it
 * can be parceled or render the map as JSON text. The nested Company holds one company's code and
 * name and converts to and from a JSON object with just those two keys. Parcel writes and reads
 * follow one fixed field order, with the map stored as a count followed by key/value pairs.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.mobile.zanlog.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep

public class ExpressCompanyBO implements Parcelable {

    private static final String TAG = ExpressCompanyBO.class.getSimpleName();

    public String code;
    public Map<String, String> data;
    public boolean success;
    public String message;

    public ExpressCompanyBO() {
    }

    /**
     * Rebuilds the map from the count written by writeToParcel, followed by that many key/value
     * string pairs. A null map on the writing side arrives here as an empty HashMap, because
     * writeToParcel writes a count of 0 for it.
     */
    protected ExpressCompanyBO(Parcel in) {
        code = in.readString();
        int dataSize = in.readInt();
        data = new HashMap<>(dataSize);
        for (int i = 0; i < dataSize; i++) {
            String key = in.readString();
            String value = in.readString();
            data.put(key, value);
        }
        // The boolean travels as a byte: 1 for true, 0 for false.
        success = in.readByte() != 0;
        message = in.readString();
    }

    public static final Creator<ExpressCompanyBO> CREATOR = new Creator<ExpressCompanyBO>() {
        @Override
        public ExpressCompanyBO createFromParcel(Parcel in) {
            return new ExpressCompanyBO(in);
        }

        @Override
        public ExpressCompanyBO[] newArray(int size) {
            return new ExpressCompanyBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns an empty string, not "{}", when the map is null or empty. Otherwise each entry
     * becomes a JSON string member, e.g. {"a":"b"} for a single a→b entry.
     */
    public String getJsonData() {
        if (data == null || data.isEmpty()) {
            return "";
        }

        JSONObject jsonObject = new JSONObject(data);
        return jsonObject.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        // The count is written even when data is null, so the reader always finds the same layout.
        dest.writeInt(data == null ? 0 : data.size());
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(message);
    }

    @Keep
    public static class Company implements Parcelable {
        public String code;
        public String name;

        public Company() {
        }

        protected Company(Parcel in) {
            code = in.readString();
            name = in.readString();
        }

        public static final Creator<Company> CREATOR = new Creator<Company>() {
            @Override
            public Company createFromParcel(Parcel in) {
                return new Company(in);
            }

            @Override
            public Company[] newArray(int size) {
                return new Company[size];
            }
        };

        /**
         * Returns null for null or empty input, or for text that is not a JSON object. Keys
         * missing from a valid object become empty strings, because optString is used.
         */
        @Nullable
        public static Company fromJson(@Nullable String json) {
            Company company = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String tempCode = jsonObject.optString("code");
                    String tempName = jsonObject.optString("name");
                    company = new Company();
                    company.code = tempCode;
                    company.name = tempName;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return company;
        }

        /**
         * Builds a JSON object from code and name and returns its text. If JSONObject throws, it
         * logs the exception under TAG and returns null.
         */
        public String toJson() {
            String json = null;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("code", this.code);
                jsonObject.put("name", this.name);
                json = jsonObject.toString();
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return json;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(name);
        }
    }
}
