/*
 * Stand-in for the WeiPass (WangPos) POS SDK's dot-matrix printer, which no registry serves.
 * Only the member the app calls; it keeps the bytes it is sent so a test can read them.
 */
package cn.weipass.pos.sdk;

import java.io.ByteArrayOutputStream;

public class LatticePrinter {
    public final ByteArrayOutputStream written = new ByteArrayOutputStream();

    public synchronized void writeData(byte[] data, int length) {
        written.write(data, 0, length);
    }
}
