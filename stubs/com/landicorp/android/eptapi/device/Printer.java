/*
 * Stand-in for the Landi terminal SDK (eptapi), which no registry serves. Only the members the app calls, under the names it calls them by.
 * The built-in printer: a print job (Progress) runs its steps at once on the calling thread and
 * then reports 0; everything printed is kept in PRINTED as lines, so a test can read it.
 */
package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.exception.RequestException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Printer {
    public static final List<String> PRINTED = new ArrayList<>();

    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    /** printText */
    public void a(String text) {
        synchronized (PRINTED) {
            PRINTED.add(text);
        }
    }

    /** printText with alignment */
    public void a(Alignment alignment, String text) {
        synchronized (PRINTED) {
            PRINTED.add(alignment + " " + text);
        }
    }

    /** printQrCode */
    public void b(Alignment alignment, String content) {
        synchronized (PRINTED) {
            PRINTED.add(alignment + " QR " + content);
        }
    }

    /** printImage */
    public void a(Alignment alignment, InputStream image) throws IOException {
        int size = 0;
        while (image.read() != -1) {
            size++;
        }
        synchronized (PRINTED) {
            PRINTED.add(alignment + " IMAGE " + size);
        }
    }

    public static abstract class Progress {
        /** doPrint */
        public abstract void a(Printer printer) throws Exception;

        /** onCrash */
        public abstract void a();

        /** onFinish, with the printer's result code (0 done) */
        public abstract void a(int code);

        /** start */
        public void b() throws RequestException {
            try {
                a(new Printer());
            } catch (Exception e) {
                a();
                return;
            }
            a(0);
        }
    }
}
