/*
 * Checks the printer and scale drivers end to end against a RecordingConnection. Each test builds
 * a driver on its own connection and runs the driver's Observable through await. It then compares
 * the bytes collected in sent, or the weights parsed from the fed lines, with what the driver must
 * produce. The byte helpers encode text as GB2312 and splice it between the fixed command arrays,
 * so an expected receipt is written as the same sequence the printer receives. Every test uses a
 * fresh connection with its own address; only the cash-box test touches shared state, the
 * DeviceManager singleton.
 */
package com.youzan.cashier.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.core.IWeightDevice;
import com.youzan.cashier.support.core.WeightUnit;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.DivideItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.RowItem;
import com.youzan.cashier.support.oem.autoda.AutoDaWeightDevice;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.support.oem.sprt.SprtTL21Printer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * What the library sends to Bluetooth printers and how it reads Bluetooth scales. The Bluetooth
 * link is replaced by a connection that keeps what is written to it (or feeds scale lines).
 */
@RunWith(RobolectricTestRunner.class)
public class PrintingRulesTest {

    /**
     * Appends every write to sent, always reports itself connected, and replays lines as the
     * scale's input; tests read sent only after await has returned.
     */
    static class RecordingConnection extends BTConnection {
        transient ByteArrayOutputStream sent = new ByteArrayOutputStream();
        /**
         * Empty by default, so a getLines subscriber is completed at once; the scale tests replace
         * the list before building the device.
         */
        transient List<String> lines = Collections.emptyList();

        RecordingConnection(String address) {
            super(address);
        }

        /**
         * Synchronized, so concurrent writes append whole chunks to the one stream instead of
         * interleaving their bytes.
         */
        @Override
        public synchronized void write(byte[] bytes) {
            sent.write(bytes, 0, bytes.length);
        }

        @Override
        public boolean isConnected() {
            return true;
        }

        /**
         * Emits the lines in list order and then completes, which is what lets await in the scale
         * tests return with every parsed reading.
         */
        @Override
        public Observable<String> getLines() {
            return Observable.from(lines);
        }
    }

    /**
     * Blocks until the observable completes or fails, for at most five seconds, and returns
     * everything it emitted, in order. The flags live in one-element arrays because lambdas may
     * only capture effectively final locals. Each 5 ms pass idles the Robolectric main looper so
     * that work posted to the main thread runs; without it, a result delivered there would never
     * arrive and the assertion would report a timeout. An onError is rethrown as an AssertionError
     * wrapping the cause, so a failing driver fails the test instead of returning a partial list.
     */
    private static <T> List<T> await(Observable<T> observable) {
        final List<T> items = new ArrayList<>();
        final boolean[] done = {false};
        final Throwable[] error = {null};
        observable.subscribe(items::add, e -> {
            error[0] = e;
            done[0] = true;
        }, () -> done[0] = true);
        long end = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no result in time", done[0]);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return items;
    }

    /**
     * Concatenates byte arrays and strings into one array, encoding each String as GB2312. In that
     * encoding every Chinese character and the ￥ sign take two bytes and each ASCII character one,
     * matching the column counts in the layout comments. Any part that is not a String must be a
     * byte[], or the cast throws.
     */
    private static byte[] bytes(Object... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            out.write(part instanceof String ? ((String) part).getBytes("GB2312") : (byte[]) part);
        }
        return out.toByteArray();
    }

    private static String spaces(int n) {
        char[] c = new char[n];
        Arrays.fill(c, ' ');
        return new String(c);
    }

    private static String dashes(int n) {
        return spaces(n).replace(' ', '-');
    }

    /**
     * Fixed command sequences matched byte for byte: every printed line starts with LEFT_LAYOUT
     * plus a style, and a receipt ends with FEED_AND_CUT.
     */
    private static final byte[] LEFT_LAYOUT = {0x1B, 'a', 0, 0x1B, '2'};
    private static final byte[] PLAIN_STYLE = {0x1B, 'M', 0, 0x1D, '!', 0x00, 0x1B, 'E', 0, 0x1B, '-', 0};
    private static final byte[] DOUBLE_STYLE = {0x1B, 'M', 0, 0x1D, '!', 0x11, 0x1B, 'E', 0, 0x1B, '-', 0};
    /**
     * Expected in place of FEED_AND_CUT when only the cash box is opened.
     */
    private static final byte[] CASH_BOX_PULSE = {0x1B, 'p', 0, 25, (byte) 250};
    private static final byte[] FEED_AND_CUT = {0x1B, 'd', 4, 0x1D, 'V', 1};

    @Test
    public void receiptOn80mmPrinterIsLaidOutInEscPos() throws Exception {
        RecordingConnection connection = new RecordingConnection("00:11:22:33:44:55");
        Sprt80Printer printer = new Sprt80Printer(connection);

        PrintInfoList title = new PrintInfoList();
        // Font size 2 on the block selects DOUBLE_STYLE for its line, which halves the line to 24
        // columns.
        title.format = new Format().setAlign(1).setFontSize(2);
        title.items.add(new RowItem().addColumn(new ColumnItem("交班单", null)));
        PrintInfoList body = new PrintInfoList();
        // Column font sizes 4 and 7 act as width weights, not type sizes: the line keeps
        // PLAIN_STYLE, and 48 columns split as 48 × 4 / 11 = 17 (rounded down) and 48 − 17 = 31.
        body.items.add(new RowItem()
                .addColumn(new ColumnItem("现金", new ColumnItem.ColumnFormat().setFontSize(4)))
                .addColumn(new ColumnItem("￥12.50", new ColumnItem.ColumnFormat().setFontSize(7))));
        // DivideItem fills the line with its dash and centres its text, padded by one space on
        // each side.
        body.items.add(new DivideItem("-").setText("合计"));

        await(printer.print(Arrays.asList(title, body)));

        // 80 mm paper holds 48 columns; at double width 24. The title (6 columns) is centred;
        // the row splits 48 columns 4:7 (17 and 31), label left, amount right; the rule centres
        // its text between dashes.
        byte[] expected = bytes(
                LEFT_LAYOUT, DOUBLE_STYLE, spaces(9) + "交班单\n",
                LEFT_LAYOUT, PLAIN_STYLE, "现金" + spaces(13) + spaces(24) + "￥12.50\n",
                LEFT_LAYOUT, PLAIN_STYLE, dashes(21) + " 合计 " + dashes(21) + "\n",
                FEED_AND_CUT);
        // Worked widths. Title: 3 characters × 2 = 6 columns, so (24 − 6) / 2 = 9 spaces go before
        // it. Label: 现金 is 4 columns, padded by 13 to fill 17. Amount: ￥12.50 is 2 + 5 = 7
        // columns, right-aligned in 31 after 24 spaces. Rule: " 合计 " is 6 columns, leaving 42
        // dashes, 21 on each side. No trailing spaces follow centred or right-aligned text.
        assertArrayEquals(expected, connection.sent.toByteArray());
    }

    @Test
    public void openingTheCashBoxAlonePrintsNothingElse() throws Exception {
        // DeviceManager is a singleton; clearing its instance field through reflection lets init
        // build a fresh manager, so devices registered by earlier tests do not receive this print.
        Field instance = DeviceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DeviceManager.init(RuntimeEnvironment.getApplication());
        RecordingConnection connection = new RecordingConnection("00:11:22:33:44:66");
        DeviceInfo info = DeviceManager.getInstance().registerDevice(new Sprt80Printer(connection));
        assertNotNull(info);
        try {
            // Null content with the last argument true asks for the cash box alone; the result
            // holds one list per device, here a single 0 for the one printer.
            List<List<Integer>> results = await(DeviceManager.getInstance()
                    .printInfo(Collections.singletonList(info), null, true));
            assertEquals(Collections.singletonList(Collections.singletonList(0)), results);
            // no feed and no cut: the drawer opens without wasting paper
            assertArrayEquals(bytes(LEFT_LAYOUT, PLAIN_STYLE, CASH_BOX_PULSE), connection.sent.toByteArray());
        } finally {
            // Removing the device in finally stops the singleton holding this connection into
            // later tests, even when an assertion fails.
            DeviceManager.getInstance().removeDevice(info);
        }
    }

    @Test
    public void labelPrinterGetsTsplWithLinesBelowEachOther() throws Exception {
        RecordingConnection connection = new RecordingConnection("00:11:22:33:44:77");
        SprtTL21Printer printer = new SprtTL21Printer(connection);
        // The protocol field is set directly, before printing, so this driver emits TSPL text
        // commands instead of the byte sequences the receipt test expects.
        printer.protocol = IPrinter.Protocol.TSPL;
        printer.setPagerType(IPrinter.PagerType.PAGER_WIDTH_48);

        PrintInfoList label = new PrintInfoList();
        label.items.add(new RowItem().addColumn(new ColumnItem("苹果", null)));
        label.items.add(new RowItem().addColumn(new ColumnItem("￥5.00/斤", null)));
        // Printed twice on the same driver: any row offset kept from the first label would move
        // the second label's TEXT lines and break the once + once match.
        await(printer.print(Collections.singletonList(label)));
        await(printer.print(Collections.singletonList(label)));

        // Each row becomes one TEXT command, the first at y 0 and the next at y 30. SIZE, CLS and
        // REFERENCE come before the rows and PRINT 1 after them, every command ending in CRLF.
        String once = "SIZE 56 mm,30 mm\r\nCLS\r\nREFERENCE 150,20\r\n"
                + "TEXT 0,0,\"TSS24.BF2\",0,1,1,\"苹果\"\r\n"
                + "TEXT 0,30,\"TSS24.BF2\",0,1,1,\"￥5.00/斤\"\r\n"
                + "PRINT 1\r\n";
        // each label starts again at the top
        assertEquals(once + once, new String(connection.sent.toByteArray(), "GB2312"));
    }

    @Test
    public void bluetoothScaleLinesBecomeWeights() {
        RecordingConnection connection = new RecordingConnection("00:11:22:33:44:88");
        // Four scale lines: a reading with a status prefix, a negative reading, a gram reading
        // padded with spaces, and a bare number with no unit.
        connection.lines = Arrays.asList("ST,GS,+  1.250kg", "-0.500kg", "  350 g", "12");
        // observeWeight emits one item per line, null included, so list indexes match the input
        // lines.
        List<IWeightDevice.Weight> weights = await(new AutoDaWeightDevice(connection).observeWeight());

        assertEquals(4, weights.size());
        assertEquals(new BigDecimal("1.250"), weights.get(0).getValue());
        assertEquals(WeightUnit.KG, weights.get(0).getUnit());
        assertNull("a negative reading is no weight", weights.get(1));
        assertEquals(new BigDecimal("350"), weights.get(2).getValue());
        assertEquals(WeightUnit.G, weights.get(2).getUnit());
        // A line with no unit is read as kilograms.
        assertEquals(WeightUnit.KG, weights.get(3).getUnit());

        // 350 g sold by the jin (500 g) is 0.7 jin
        WeightUnit jin = WeightUnit.fromName("斤");
        // 350 × the gram ratio ÷ the jin ratio, rounded half up to three places. The scale of 3 is
        // why 0.700 and not 0.7 is expected, since BigDecimal.equals compares scale as well as
        // value.
        assertEquals(new BigDecimal("0.700"), weights.get(2).getValue().multiply(weights.get(2).getUnit().getRatio())
                .divide(jin.getRatio(), 3, BigDecimal.ROUND_HALF_UP));
    }

    @Test
    public void bluetoothScaleSingleDigitLinesBecomeWeights() {
        RecordingConnection connection = new RecordingConnection("00:11:22:33:44:89");
        // Single-digit values, with and without a status prefix or unit, must parse like longer
        // ones; for 3, which has no unit, only the value is checked.
        connection.lines = Arrays.asList("ST,GS,+  5kg", "  8 g", "3");
        List<IWeightDevice.Weight> weights = await(new AutoDaWeightDevice(connection).observeWeight());

        assertEquals(3, weights.size());
        assertEquals(new BigDecimal("5"), weights.get(0).getValue());
        assertEquals(WeightUnit.KG, weights.get(0).getUnit());
        assertEquals(new BigDecimal("8"), weights.get(1).getValue());
        assertEquals(WeightUnit.G, weights.get(1).getUnit());
        assertEquals(new BigDecimal("3"), weights.get(2).getValue());
    }
}
