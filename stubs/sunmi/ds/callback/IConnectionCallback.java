/*
 * Stand-in for the Sunmi dual-screen (DS) SDK, a device SDK that no registry serves: only the
 * members this app calls. There is no second screen here, so nothing is sent anywhere.
 */
package sunmi.ds.callback;

public interface IConnectionCallback {
    enum ConnState { AIDL_CONN, VICE_SERVICE_CONN, VICE_APP_CONN, DIS_CONN }

    void onDisConnect();

    void onConnected(ConnState state);
}
