/*
 * Stand-in for usb-serial-for-android, which no registry serves. Only the members the app calls.
 * Reads the port in a loop and hands each chunk to the listener; writeAsync queues bytes that
 * the loop writes.
 */
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SerialInputOutputManager implements Runnable {
    public enum State {
        STOPPED, RUNNING, STOPPING
    }

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private final UsbSerialPort port;
    private final Listener listener;
    private final ByteArrayOutputStream pendingWrite = new ByteArrayOutputStream();
    private volatile State state = State.STOPPED;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void writeAsync(byte[] data) {
        synchronized (pendingWrite) {
            pendingWrite.write(data, 0, data.length);
        }
    }

    public synchronized void stop() {
        if (state == State.RUNNING) {
            state = State.STOPPING;
        }
    }

    public State getState() {
        return state;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (state != State.STOPPED) {
                throw new IllegalStateException("already running");
            }
            state = State.RUNNING;
        }
        byte[] buffer = new byte[4096];
        try {
            while (state == State.RUNNING) {
                byte[] out;
                synchronized (pendingWrite) {
                    out = pendingWrite.toByteArray();
                    pendingWrite.reset();
                }
                if (out.length > 0) {
                    port.write(out, 200);
                }
                int length = port.read(buffer, 200);
                if (length > 0 && listener != null) {
                    byte[] data = new byte[length];
                    System.arraycopy(buffer, 0, data, 0, length);
                    listener.onNewData(data);
                }
            }
        } catch (IOException e) {
            // Only an IOException reaches onRunError here. A runtime exception from the port or
            // the listener ends the loop unreported, whereas the library passes any Exception to
            // onRunError.
            if (listener != null) {
                listener.onRunError(e);
            }
        } finally {
            state = State.STOPPED;
        }
    }
}
