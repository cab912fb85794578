/*
 * Stand-in for the Sunmi (Woyou) printer service AIDL, which no registry serves.
 * Only the members the app calls, under the names it calls them by. Stub is a local service
 * object: it keeps every command it receives, and the bytes a real printer would get, so a test
 * can read what was printed. Bind it with Robolectric's ShadowApplication to stand for the service.
 */
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public interface IWoyouService {
    /** setAlignment */
    void b(int alignment, ICallback callback) throws RemoteException;

    /** printQRCode */
    void a(String data, int moduleSize, int errorLevel, ICallback callback) throws RemoteException;

    /** printBitmap */
    void a(Bitmap bitmap, ICallback callback) throws RemoteException;

    /** lineWrap */
    void a(int lines, ICallback callback) throws RemoteException;

    /** openDrawer */
    void d(ICallback callback) throws RemoteException;

    /** sendRAWData */
    void a(byte[] data, ICallback callback) throws RemoteException;

    /** printTextWithFont */
    void a(String text, String typeface, float fontSize, ICallback callback) throws RemoteException;

    /** cutPaper */
    void c(ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {
        /** asInterface: the service object itself when it is one, else null. */
        public static IWoyouService a(IBinder binder) {
            // A binder that is not itself a service object gives null in this stub, unlike a
            // generated AIDL Stub.asInterface, which wraps such a remote binder in a proxy.
            return binder instanceof IWoyouService ? (IWoyouService) binder : null;
        }
    }

    /** A printer that records what it was sent. */
    class Recorder extends Stub {
        public final List<String> commands = new ArrayList<>();
        public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        private void text(String text) {
            try {
                bytes.write(text.getBytes("GB2312"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public synchronized void b(int alignment, ICallback callback) {
            commands.add("align " + alignment);
        }

        @Override
        public synchronized void a(String data, int moduleSize, int errorLevel, ICallback callback) {
            commands.add("qr " + moduleSize + " " + errorLevel + " " + data);
        }

        @Override
        public synchronized void a(Bitmap bitmap, ICallback callback) {
            commands.add("bitmap " + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()));
        }

        @Override
        public synchronized void a(int lines, ICallback callback) {
            commands.add("wrap " + lines);
        }

        @Override
        public synchronized void d(ICallback callback) {
            commands.add("drawer");
        }

        @Override
        public synchronized void a(byte[] data, ICallback callback) {
            commands.add("raw " + data.length);
            bytes.write(data, 0, data.length);
        }

        @Override
        public synchronized void a(String text, String typeface, float fontSize, ICallback callback) {
            commands.add("text " + (int) fontSize + " " + text);
            text(text);
        }

        @Override
        public synchronized void c(ICallback callback) {
            commands.add("cut");
        }
    }
}
