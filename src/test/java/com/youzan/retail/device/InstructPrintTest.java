package com.youzan.retail.device;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.impl.printer.PrinterDeviceImpl;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.tsf.S2Printer;
import com.youzan.retail.R;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.logic.PrepayPayProcessor;
import com.youzan.retail.prepay.service.PrepayTask;
import com.youzan.retail.prepay.ui.pay.PrepayPaySuccessFragment;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.verify.vm.VerifyVM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;


/**
 * The recharge receipt the prepay success page prints through "print_with_instruct": the shop's
 * "card-recharge" template run by RetailPrinter.min.js, for a Wi-Fi cloud printer (text with its
 * tags, kept by the stand-in print center) and a WangPos built-in printer (ESC/POS bytes, kept by
 * the stand-in SDK); and the verification ticket the verify pages print, from "card-coupons".
 */
@RunWith(RobolectricTestRunner.class)
public class InstructPrintTest {

    /**
     * Looks up the cloud printer by its deviceNo in the gateway's state and returns everything it
     * has printed. The array carries over from earlier tests, so callers record its size first and
     * read only what comes after. It fails the test if no printer has that number.
     */
    private static JsonArray printed(String deviceNo) {
        for (JsonElement e : StandinGateway.server().state().sectionArray("cloudPrinters")) {
            if (e.getAsJsonObject().get("deviceNo").getAsString().equals(deviceNo)) {
                return e.getAsJsonObject().getAsJsonArray("printed");
            }
        }
        throw new AssertionError("no cloud printer " + deviceNo);
    }

    private HomeActivity home;
    private PrinterDeviceImpl builtIn;

    /**
     * A Wi-Fi printer was added; the till is a WangPos terminal, whose built-in printer is found as
     * the app starts.
     */
    private void tillWithTwoPrinters() {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        RetailSettings.setValue(RetailSettings.shopName, "示例便利店");
        StandinGateway.start();
        // Clearing the singleton makes init build a new DeviceManager for this test rather than
        // reuse one from an earlier app.
        ReflectionHelpers.setStaticField(DeviceManager.class, "instance", null);
        DeviceManager.init(RuntimeEnvironment.getApplication());
        assertNotNull(DeviceManager.getInstance().registerDevice(new S2Printer("2001001", "k2001")));
        ShadowBuild.setManufacturer("WANGPOS");
        // Cleared again after the manufacturer is set, so the new manager also finds the WangPos
        // built-in printer.
        ReflectionHelpers.setStaticField(DeviceManager.class, "instance", null);
        DeviceManager.init(RuntimeEnvironment.getApplication());
        // Two printers are expected: the registered Wi-Fi one, which the re-init keeps, and the
        // built-in one.
        assertEquals(2, DeviceManager.getInstance().getPrinters(12).size());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // set again once the home has started: an earlier test's late answer may clear it meanwhile
        RetailSettings.setValue(RetailSettings.shopName, "示例便利店");
        builtIn = (PrinterDeviceImpl) POSTerminal.getInstance(home).getDevice("cloudpos.device.printer");
    }

    @After
    public void newDevicesForTheNextApp() {
        // Clears the singleton so the next test's app builds its own devices and does not see this
        // test's printers.
        ReflectionHelpers.setStaticField(DeviceManager.class, "instance", null);
    }

    @Test
    public void rechargeReceiptIsPrintedFromTheShopsTemplate() throws Exception {
        tillWithTwoPrinters();
        // Both outputs may already hold earlier tests' prints, so only what is added after these
        // counts is checked.
        final int textsBefore = printed("2001001").size();
        final int bytesBefore = builtIn.lattice().written.size();

        // a 100 yuan recharge (rule 301, 100 points) placed: the success page prints its receipt
        final PrepayOrderBO[] order = {null};
        // The amount is in cents: 10000 is printed as 100.00.
        new PrepayTask().createOrder("v301", "301", 10000, "20001").subscribe(o -> order[0] = o);
        waitFor(() -> order[0] != null);
        // Reset before setOrder so no state from an earlier order reaches the success page.
        PrepayPayProcessor.getInstance().reset();
        PrepayPayProcessor.getInstance().setOrder(order[0]);
        home.getYzFragmentManager().showFragment(home, R.id.split_sub_container, PrepayPaySuccessFragment.class, new Bundle(), 0);
        // The two printers print separately, so this waits until both have output.
        waitFor(() -> printed("2001001").size() > textsBefore && builtIn.lattice().written.size() > bytesBefore);

        String no = order[0].rechargeNo;
        // Entry textsBefore is the first text printed after this test began.
        assertEquals("<CB>示例便利店\n</CB><C>储值凭证\n</C>" + "--------------------------------\n"
                        + "储值单号：" + no + "\n储值金额：100.00\n赠送积分：100\n"
                        + "--------------------------------\n<C>谢谢惠顾\n</C>",
                printed("2001001").get(textsBefore).getAsString());

        byte[] all = builtIn.lattice().written.toByteArray();
        // Only the bytes written since bytesBefore are compared, so earlier receipts cannot match.
        String bytes = hex(java.util.Arrays.copyOfRange(all, bytesBefore, all.length));
        // reset; centred, double size, bold shop name in GB2312
        assertTrue(bytes, bytes.startsWith("1b40" + "1b61011d21111b4501" + hex("示例便利店") + "0a"));
        assertTrue(bytes, bytes.contains("1b61001d21001b4500" + hex("储值金额：100.00") + "0a"));
        // feed and cut
        assertTrue(bytes, bytes.endsWith("1b64041d5601"));
    }

    @Test
    public void verificationTicketIsPrintedFromTheShopsTemplate() throws Exception {
        tillWithTwoPrinters();
        final int textsBefore = printed("2001001").size();
        final int bytesBefore = builtIn.lattice().written.size();

        // the verified car wash card's order, printed as the card verification page does
        new VerifyVM().printVerification(home, "E20240101000003", null);
        waitFor(() -> printed("2001001").size() > textsBefore && builtIn.lattice().written.size() > bytesBefore);

        String text = printed("2001001").get(textsBefore).getAsString();
        assertTrue(text, text.startsWith("<CB>示例便利店\n</CB><C>核销凭证\n</C>"));
        assertTrue(text, text.contains("订单号：E20240101000003\n商品：洗车卡\n券码：300000000001\n"));
        byte[] all = builtIn.lattice().written.toByteArray();
        String bytes = hex(java.util.Arrays.copyOfRange(all, bytesBefore, all.length));
        assertTrue(bytes, bytes.contains(hex("实付：50.00") + "0a"));
    }

    /**
     * Encodes in GB2312, the charset the expected printer bytes use for text.
     */
    private static String hex(String text) throws Exception {
        return hex(text.getBytes("GB2312"));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The & 0xFF keeps negative bytes to two digits, so (byte) 0xB4 gives "b4" and not
            // "ffffffb4".
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
