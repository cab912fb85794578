/*
 * Stand-in for the Sunmi dual-screen (DS) SDK, a device SDK that no registry serves: only the
 * members this app calls. There is no second screen here, so nothing is sent anywhere.
 */
package sunmi.ds.data;

import sunmi.ds.callback.ISendCallback;

public class DataPacket {
    public final DSData.DataType dataType;
    public final String recPackName;
    public final String data;
    public final ISendCallback callback;
    public final boolean isReport;

    private DataPacket(Builder builder) {
        dataType = builder.dataType;
        recPackName = builder.recPackName;
        data = builder.data;
        callback = builder.callback;
        isReport = builder.isReport;
    }

    public static class Builder {
        private final DSData.DataType dataType;
        private String recPackName;
        private String data;
        private ISendCallback callback;
        private boolean isReport;

        public Builder(DSData.DataType dataType) {
            this.dataType = dataType;
        }

        public Builder recPackName(String recPackName) {
            this.recPackName = recPackName;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder addCallback(ISendCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder isReport(boolean isReport) {
            this.isReport = isReport;
            return this;
        }

        public DataPacket build() {
            return new DataPacket(this);
        }
    }
}
