/*
 * Stand-in for the Sunmi dual-screen (DS) SDK, a device SDK that no registry serves: only the
 * members this app calls. There is no second screen here: every kernel keeps what it is sent, in
 * order, in the shared list {@link #SENT} (data packets, commands and file paths as text).
 */
package sunmi.ds;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.callback.ISendFilesCallback;
import sunmi.ds.data.DataPacket;

public class DSKernel {
    /** What any kernel was sent, oldest first: "data <text>", "cmd <text>", "file <path>". */
    public static final List<String> SENT = java.util.Collections.synchronizedList(new ArrayList<String>());

    private final List<IReceiveCallback> receiveCallbacks = new ArrayList<>();
    private IConnectionCallback connectionCallback;

    public static DSKernel newInstance() {
        return new DSKernel();
    }

    public static String getDSDPackageName() {
        return SF.SUNMI_DSD_PACKNAME;
    }

    /** No display is attached: the connection callback only hears that it is not connected. */
    public void init(Context context, IConnectionCallback callback) {
        connectionCallback = callback;
    }

    public void addReceiveCallback(IReceiveCallback callback) {
        receiveCallbacks.add(callback);
    }

    public void removeReceiveCallback(IReceiveCallback callback) {
        receiveCallbacks.remove(callback);
    }

    public void sendData(DataPacket packet) {
        SENT.add("data " + packet.data);
    }

    public void sendCMD(DataPacket packet) {
        SENT.add("cmd " + packet.data);
    }

    public void sendCMD(String packageName, String data, long taskId, ISendCallback callback) {
        SENT.add("cmd " + data);
    }

    public void sendFile(String packageName, String msg, String path, ISendCallback callback) {
        SENT.add("file " + path);
    }

    public void sendFiles(String packageName, String msg, List<String> paths, ISendFilesCallback callback) {
        for (String path : paths) {
            SENT.add("file " + path);
        }
    }
}
