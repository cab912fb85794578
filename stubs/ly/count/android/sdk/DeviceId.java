/*
 * Stand-in for the Countly analytics SDK's device id: only the members this app calls. An
 * OPEN_UDID id is a random id kept in the store, so it stays the same on one device.
 */
package ly.count.android.sdk;

import android.content.Context;

import java.util.UUID;

public class DeviceId {
    public enum Type {
        DEVELOPER_SUPPLIED, OPEN_UDID
    }

    private final Type type;
    private String id;

    public DeviceId(Type type) {
        this.type = type;
    }

    public DeviceId(String developerSuppliedId) {
        this.type = Type.DEVELOPER_SUPPLIED;
        // Null or empty ids are kept; Countly's constructor throws.
        this.id = developerSuppliedId;
    }

    public void init(Context context, CountlyStore store, boolean raiseExceptions) {
        if (type == Type.OPEN_UDID) {
            id = store.preferences.getString("ly.count.android.api.DeviceId.id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                store.preferences.edit().putString("ly.count.android.api.DeviceId.id", id).apply();
            }
        }
    }

    public String getId() {
        return id;
    }
}
