/*
 * Stand-in for the Sunmi dual-screen (DS) SDK, a device SDK that no registry serves: only the
 * members this app calls. There is no second screen here, so nothing is sent anywhere.
 */
package sunmi.ds.data;

public class DSData {
    public enum DataType { DATA, CMD, FILE, OK_CMD }

    public String data;
    public DataType dataType;
}
