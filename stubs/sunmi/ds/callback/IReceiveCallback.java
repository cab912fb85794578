/*
 * Stand-in for the Sunmi dual-screen (DS) SDK, a device SDK that no registry serves: only the
 * members this app calls. There is no second screen here, so nothing is sent anywhere.
 */
package sunmi.ds.callback;

import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;

public interface IReceiveCallback {
    void onReceiveData(DSData data);

    void onReceiveFile(DSFile file);

    void onReceiveFiles(DSFiles files);

    void onReceiveCMD(DSData cmd);
}
