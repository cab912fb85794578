/*
 * Checks how UsbComm turns bytes from a serial port into WeightBO values. ScalePort is a
 * UsbSerialPort whose read hands out one queued chunk per call. readWeights builds a UsbComm over
 * it, subscribes to observeWeight before any chunk is queued, sets the serial parameters and
 * queues the chunks. It then waits up to five seconds, idling the main looper, for the expected
 * number of weights before closing. The tests split a frame across reads, carry the start of one
 * frame in the previous read, and read a frame with price and total fields.
 */
package com.youzan.usbcomm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.UsbDeviceConnection;
import android.os.Looper;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Weights read from a USB serial scale: the port hands over chunks as the scale sends them, and
 * UsbComm joins them into frames ending in CR.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleFrameTest {

    /** A serial port that hands out the queued chunks, one per read. */
    static class ScalePort implements UsbSerialPort {
        /**
         * A blocking queue, so chunks put by the test thread are taken by read, which waits on
         * poll with its timeout.
         */
        final LinkedBlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();
        /**
         * Holds the last baud rate passed to setParameters.
         */
        int baudRate;

        @Override public UsbSerialDriver getDriver() { return null; }
        @Override public void open(UsbDeviceConnection connection) { }
        @Override public void close() { }
        @Override public String getSerial() { return "scale"; }
        @Override public int write(byte[] src, int timeoutMillis) { return src.length; }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) {
            this.baudRate = baudRate;
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            try {
                // Waits at most timeoutMillis, and with nothing queued reports 0 bytes read. A
                // chunk is copied whole, so it must fit in dest.
                byte[] chunk = chunks.poll(timeoutMillis, TimeUnit.MILLISECONDS);
                if (chunk == null) {
                    return 0;
                }
                System.arraycopy(chunk, 0, dest, 0, chunk.length);
                return chunk.length;
            } catch (InterruptedException e) {
                // Interruption is reported as IOException, the only checked exception read
                // declares.
                throw new IOException(e);
            }
        }
    }

    private static List<WeightBO> readWeights(ScalePort port, int count, String... chunks) throws Exception {
        UsbComm comm = new UsbComm(RuntimeEnvironment.getApplication(), port);
        final List<WeightBO> weights = new ArrayList<>();
        comm.observeWeight().subscribe(weights::add);
        comm.setSerialParameters(9600, UsbSerialPort.DATABITS_8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
        for (String chunk : chunks) {
            port.chunks.put(chunk.getBytes("US-ASCII"));
        }
        long end = System.currentTimeMillis() + 5000;
        // Stops at the expected count or at the deadline; the tests then assert the size, so too
        // few weights fail there.
        while (weights.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        comm.close();
        return weights;
    }

    @Test
    public void shortFramesSplitAcrossChunksGiveKilograms() throws Exception {
        // 001 and 250\r join into 001250, which is 1250 thousandths of a kilogram, or 1.25; 000750
        // gives 0.75.
        List<WeightBO> weights = readWeights(new ScalePort(), 2, "001", "250\r", "000750\r");

        assertEquals(2, weights.size());
        assertEquals("1.25", weights.get(0).weight);
        assertEquals("0.75", weights.get(1).weight);
    }

    @Test
    public void chunkHoldingTheStartOfTheNextFrameGivesBothWeights() throws Exception {
        // The first read ends with 00, the start of the second frame, which must be kept and
        // joined to 0750\r to make 000750.
        List<WeightBO> weights = readWeights(new ScalePort(), 2, "001250\r00", "0750\r");

        assertEquals(2, weights.size());
        assertEquals("1.25", weights.get(0).weight);
        assertEquals("0.75", weights.get(1).weight);
    }

    @Test
    public void priceComputingScaleFrameGivesWeightPriceAndTotal() throws Exception {
        // weight at bytes 0-4 (thousandths of a kg), unit price at 7-11 and total at 14-19 (cents)
        String frame = "01250  00998  001248 \r";
        // The twenty-two characters keep each field at its position: 01250 gives 1.25, 00998 gives
        // 9.98 and 001248 gives 12.48.
        assertEquals(22, frame.length());
        List<WeightBO> weights = readWeights(new ScalePort(), 1, frame);

        assertEquals(1, weights.size());
        assertEquals(Arrays.asList("1.25", "9.98", "12.48"),
                Arrays.asList(weights.get(0).weight, weights.get(0).price, weights.get(0).total));
    }
}
