/*
 * Stand-in for the Sunmi dual-screen (DS) SDK, a device SDK that no registry serves: only the
 * members this app calls. There is no second screen here, so nothing is sent anywhere.
 */
package sunmi.ds.callback;

public interface ISendFilesCallback {
    void onAllSendSuccess(long sendTotalSize);

    void onSendSuccess(String path, long fileId);

    void onSendFaile(int errorId, String errorInfo);

    void onSendFileFaile(String path, int errorId, String errorInfo);

    void onSendProcess(String path, long totalSize, long sentSize);
}
