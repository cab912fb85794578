/*
 * Stand-in for the Sunmi (Woyou) printer service AIDL, which no registry serves.
 * Only the members the app calls.
 */
package woyou.aidlservice.jiuiv5;

/** Result callback of the printer service; the app always passes null. */
public interface ICallback {
    void onRunResult(boolean isSuccess);
}
