/*
 * Runs the device pages and the device method routes inside a Robolectric HomeActivity. Host is a
 * list-and-detail page registered under a test route, so openDeviceList can route the navigation
 * to it and click from the state page into the device list; later steps read the top list and
 * detail pages through Host. Wi-Fi printers are added by typing their number and key, registered
 * with DeviceManager, and checked against the print records in the StandinGateway server state.
 * Other tests fake a bonded Bluetooth printer, a USB scale whose serial port repeats one weight
 * frame, and the customer display through the commands collected in DSKernel.SENT.
 */
package com.youzan.retail.device;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.RowItem;
import com.youzan.cashier.support.oem.tsf.TSFBasePrinter;
import com.youzan.normandy.zansub.inner.SubUtil;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.widget.item.ListItemEditTextView;
import com.youzan.retail.common.interfaces.PrintSaleContent;
import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.home.MainNav;
import com.youzan.retail.sale.enums.PricingStrategy;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.ui.ShoppingCartFragment;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import sunmi.ds.DSKernel;

/**
 * Devices and the customer display. The device screens are shown as the sale page shows them: the
 * state page in a list-and-detail page beside the home navigation (here a plain one), whose
 * settings link opens the device list, its add button the device choice, and so on. Printing goes
 * through the method routes; the Wi-Fi printers print through the stand-in print center.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    /** A list-and-detail page holding the device state page. */
    public static class Host extends AbsNavFragment {
        /**
         * The route the host's list pane opens, which puts the device state page in the list.
         */
        @NonNull
        @Override
        protected String getMainRouter() {
            return "device/state";
        }

        @Override
        protected boolean consumeUpData(@NonNull Bundle bundle) {
            return false;
        }

        <T extends BaseFragment> T detail() {
            // Returns the top page of the detail layout, typed to whatever the caller assigns; a
            // wrong type fails with ClassCastException at the caller.
            return getChildYzFragmentManager().getTopFragment(detailLayout.getId());
        }

        <T extends BaseFragment> T list() {
            return getChildYzFragmentManager().getTopFragment(listLayout.getId());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Subscribes and polls until the observable completes or fails, returning every item in the
     * order it came. An error is rethrown as an AssertionError so the test fails with its cause.
     * The one-element arrays let the lambdas set values the method reads after the wait.
     */
    private static <T> List<T> await(Observable<T> observable) throws Exception {
        final List<T> items = new ArrayList<>();
        final boolean[] done = {false};
        final Throwable[] error = {null};
        observable.subscribe(items::add, e -> {
            error[0] = e;
            done[0] = true;
        }, () -> done[0] = true);
        waitFor(() -> done[0]);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return items;
    }

    private static String toast() {
        // Text of the latest toast as a String, or null when none has been shown since the last
        // reset.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private HomeActivity home;

    /** The state page beside the navigation, then its settings link: the device list. */
    private Host openDeviceList() throws Exception {
        // Navigator's register is not public, so it is called by reflection to map the test route
        // to Host before the navigation is asked for that route.
        Method register = Navigator.class.getDeclaredMethod("register", String.class, Object.class);
        register.setAccessible(true);
        register.invoke(null, "test/device_host", Host.class);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        MainNav nav = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_main_container);
        Bundle bundle = new Bundle();
        bundle.putString("TO_MAIN_ROUTER", "test/device_host");
        nav.setBundle(bundle);
        idle();
        Host host = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_sub_container);
        // The state page must be in the list pane, and its settings link must open the device list
        // in the detail pane.
        assertTrue(host.list() instanceof DeviceStateFragment);
        host.list().getView().findViewById(R.id.settings).performClick();
        idle();
        assertTrue(host.detail() instanceof DeviceListFragment);
        return host;
    }

    /** From the list: add, the Wi-Fi printer's connect link, then the number and key typed in. */
    private void addWifiPrinter(Host host, String deviceNo, String key) throws Exception {
        host.detail().getView().findViewById(R.id.add_device).performClick();
        idle();
        assertTrue(host.detail() instanceof DeviceAddFragment);
        RecyclerView choices = (RecyclerView) host.detail().getView().findViewById(android.R.id.list);
        // Row 0 of the choices must be the Wi-Fi printer named by device_name_365.
        View first = row(choices, 0);
        assertEquals(host.getString(R.string.device_name_365),
                ((TextView) first.findViewById(R.id.select_device_tv_device_name)).getText().toString());
        first.findViewById(R.id.select_device_qr_connect).performClick();
        idle();
        // no back camera here: the number is typed in by hand
        assertTrue(host.detail() instanceof DeviceManualConnectFragment);
        View manual = host.detail().getView();
        ((ListItemEditTextView) manual.findViewById(R.id.manual_input_device_no)).getEditText().setText(deviceNo);
        ((ListItemEditTextView) manual.findViewById(R.id.manual_input_key)).getEditText().setText(key);
        // Connecting registers the printer with DeviceManager and returns to the device list,
        // which the caller checks.
        manual.findViewById(R.id.manual_input_connect_printer).performClick();
        idle();
    }

    /**
     * Lays the list out at 800x1200 so the layout manager binds rows; findViewByPosition returns
     * null for a position that was not laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static DeviceInfo registered(String deviceNo) {
        // Looks through the printers DeviceManager returns for 12 for a TSFBasePrinter whose
        // address equals the typed device number, and returns null when there is none.
        for (DeviceInfo info : DeviceManager.getInstance().getPrinters(12)) {
            if (info.getDevice() instanceof TSFBasePrinter && deviceNo.equals(info.getDevice().getAddress())) {
                return info;
            }
        }
        return null;
    }

    private static JsonArray printed(String deviceNo) {
        // Returns the print records of the cloud printer with this number from the server's
        // cloudPrinters section, with each printed receipt as one string; an unknown number fails
        // the test.
        for (JsonElement e : StandinGateway.server().state().sectionArray("cloudPrinters")) {
            if (e.getAsJsonObject().get("deviceNo").getAsString().equals(deviceNo)) {
                return e.getAsJsonObject().getAsJsonArray("printed");
            }
        }
        throw new AssertionError("no cloud printer " + deviceNo);
    }

    @Test
    public void printerAddedByHandIsListedConnectedPrintsTheReceiptAndIsKeptAfterADisconnect() throws Exception {
        final Host host = openDeviceList();
        addWifiPrinter(host, "2001001", "k2001");
        assertTrue(host.detail() instanceof DeviceListFragment);
        final DeviceInfo info = registered("2001001");
        assertNotNull(info);

        // the list shows the printer; its connect action asks the print center for its state
        final RecyclerView rows = (RecyclerView) host.detail().getView().findViewById(android.R.id.list);
        // The list fills asynchronously, and the new printer is taken to be the last row.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        View row = row(rows, rows.getAdapter().getItemCount() - 1);
        assertEquals(info.getAlias(), ((TextView) row.findViewById(R.id.item_device_name)).getText().toString());
        // The printer may already be usable after it is added, so the connect action is clicked
        // only when it is not.
        if (!info.isUsable()) {
            row.findViewById(R.id.item_device_action).performClick();
        }
        waitFor(() -> info.isUsable());
        // Once connected, the row's action text turns to the disconnect label; the row is laid out
        // again on each poll because it gets rebound.
        waitFor(() -> {
            View r = row(rows, rows.getAdapter().getItemCount() - 1);
            return host.getString(R.string.device_printer_disconnect).equals(
                    ((TextView) r.findViewById(R.id.item_device_action)).getText().toString());
        });
        assertTrue((Boolean) Navigator.invokeMethod("get_printer_connect_state"));

        // a sale receipt through the method route: head and foot from the shop's template
        final PrintInfoList body = new PrintInfoList();
        body.items.add(new RowItem().addColumn(new ColumnItem("苹果 x1", null)).addColumn(new ColumnItem("5.00", null)));
        // The receipt content is given as a lambda returning the one body; the head and foot come
        // from the shop's template.
        PrintSaleContent receipt = () -> Collections.singletonList(body);
        int before = printed("2001001").size();
        @SuppressWarnings("unchecked")
        List<List<Integer>> results = await((Observable<List<Integer>>) Navigator.invokeMethod("print_receipt", receipt, false));
        // The route emits a single result: one list holding 0 for the one printer.
        assertEquals(Collections.singletonList(Collections.singletonList(0)), results);
        JsonArray printed = printed("2001001");
        // Exactly one new record, so index before points at this receipt.
        assertEquals(before + 1, printed.size());
        String text = printed.get(before).getAsString();
        assertTrue(text, text.contains("示例便利店"));
        assertTrue(text, text.contains("苹果 x1"));
        assertTrue(text, text.contains("谢谢惠顾"));

        // 断开 after the print: the saved list keeps the printer, which the next start lists
        row(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.item_device_action).performClick();
        assertTrue(!info.isEnabled());
        // Clearing the singleton and calling init rebuilds DeviceManager from what it saved, as a
        // new start would; the printer must come back, still disabled.
        ReflectionHelpers.setStaticField(DeviceManager.class, "instance", null);
        DeviceManager.init(home.getApplicationContext());
        DeviceInfo kept = registered("2001001");
        assertNotNull(kept);
        assertTrue(!kept.isEnabled());
        // Removed so that later tests start without this printer in the saved list.
        DeviceManager.getInstance().removeDevice(kept);
    }

    @Test
    public void bondedPrinterIsListedOnTheBluetoothPage() throws Exception {
        // a bonded printer that reports no Bluetooth class
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter hands out a device for this address, and the name and bond state are
        // set on its shadow.
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:90");
        shadowOf(printer).setName("SP-POS58");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        // add, then the 58 mm Bluetooth printer's connect link
        Host host = openDeviceList();
        host.detail().getView().findViewById(R.id.add_device).performClick();
        idle();
        RecyclerView choices = (RecyclerView) host.detail().getView().findViewById(android.R.id.list);
        // Row 1 of the choices is the 58 mm Bluetooth printer.
        row(choices, 1).findViewById(R.id.select_device_qr_connect).performClick();
        idle();
        assertTrue(host.detail() instanceof DeviceBTConnectFragment);
        View first = row((RecyclerView) host.detail().getView().findViewById(R.id.bt_device_list), 0);
        assertEquals("SP-POS58", ((TextView) first.findViewById(R.id.item_device_name)).getText().toString());
        // The bonded set is emptied again so that the fake printer does not appear in later tests.
        shadowOf(adapter).setBondedDevices(Collections.<BluetoothDevice>emptySet());
    }

    @Test
    public void printerThePrintCenterRefusesShowsTheErrorAndStaysDisconnected() throws Exception {
        final Host host = openDeviceList();
        addWifiPrinter(host, "2009999", "wrong");
        final DeviceInfo info = registered("2009999");
        assertNotNull(info);
        // Set to disabled so the row offers connect and the click asks the print center again.
        info.setEnabled(false);
        final RecyclerView rows = (RecyclerView) host.detail().getView().findViewById(android.R.id.list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        View row = row(rows, rows.getAdapter().getItemCount() - 1);
        // Reset so that the wait below sees only the toast from this click.
        ShadowToast.reset();
        row.findViewById(R.id.item_device_action).performClick();
        waitFor(() -> toast() != null);
        assertEquals(host.getString(R.string.device_error_unknown), toast());
        View again = row(rows, rows.getAdapter().getItemCount() - 1);
        assertEquals(host.getString(R.string.device_printer_connect),
                ((TextView) again.findViewById(R.id.item_device_action)).getText().toString());
        assertTrue(!info.isUsable());
        // Removed so that the refused printer does not stay in the saved list.
        DeviceManager.getInstance().removeDevice(info);
    }

    @Test
    public void printingWithNoPrinterFailsWithTheNoDevicesCode() throws Exception {
        // A HomeActivity is set up before the route is called, and no printer is added in this
        // test.
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        PrintSaleContent receipt = () -> Collections.singletonList(new PrintInfoList());
        final Throwable[] error = {null};
        ((Observable<?>) Navigator.invokeMethod("print_receipt", receipt, false))
                .subscribe(o -> { }, e -> error[0] = e);
        waitFor(() -> error[0] != null);
        // The error must be a DeviceException with code 999; showPrintError then turns it into the
        // unknown-error toast.
        assertEquals(999, ((com.youzan.cashier.support.core.DeviceException) error[0]).getCode());
        ShadowToast.reset();
        PrinterUtil.showPrintError(error[0]);
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.device_error_unknown), toast());
    }

    @Test
    public void openingTheCashBoxWithNoCashBoxFailsWithItsCode() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        final Throwable[] error = {null};
        ((Observable<?>) Navigator.invokeMethod("open_money_box")).subscribe(o -> { }, e -> error[0] = e);
        waitFor(() -> error[0] != null);
        // Same pattern as above: the DeviceException must carry code 1000.
        assertEquals(1000, ((com.youzan.cashier.support.core.DeviceException) error[0]).getCode());
    }

    @Test
    public void customerDisplayReceivesTheCart() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // the sale host pairs with a 14" customer display
        Settings.Global.putString(home.getContentResolver(), "sunmi_sub_model", "t1sub14");
        // The cart is a singleton shared across tests, so it is unlocked and emptied here and
        // emptied again at the end.
        ShoppingCart.getInstance().unlock();
        ShoppingCart.getInstance().removeGoods(new ArrayList<>(ShoppingCart.getInstance().getGoodsList()));
        ShoppingCartFragment cart = home.getYzFragmentManager().showFragment(home, com.youzan.retail.R.id.split_sub_container,
                ShoppingCartFragment.class, null, 0);
        idle();
        // Cleared so that lastCartCommand sees only what this cart change sends.
        DSKernel.SENT.clear();
        GoodsSkuVO vo = new GoodsSkuVO();
        vo.goodsId = 7;
        vo.skuId = 70;
        vo.goodsName = "绿茶";
        vo.unitPrice = 300;
        vo.amount = 1000;
        Bundle pick = new Bundle();
        pick.putParcelable("EXTRA_ADD_GOODS_BY_SKU", vo);
        // A bundle carrying the sku is how a picked goods reaches the cart page; the display
        // command it triggers is then polled for.
        cart.onBundleReceived(pick);
        waitFor(() -> lastCartCommand() != null);

        // the display's main page gets the cart and lists it
        String command = lastCartCommand();
        // The command is a route whose json parameter holds a SubEntity; action 2 is the cart
        // message that lastCartCommand looks for.
        assertEquals("//sub/main", SubUtil.getPath(command));
        com.youzan.retail.common.sub.SubEntity entity = new com.google.gson.Gson().fromJson(
                SubUtil.getParams(command).get("json"), com.youzan.retail.common.sub.SubEntity.class);
        assertEquals(2, entity.action);
        assertTrue(entity.shopCarts, entity.shopCarts.contains("绿茶"));
        Bundle received = new Bundle();
        received.putString("json", SubUtil.getParams(command).get("json"));
        // Navigating to the command's path with its json as an extra records an intent for
        // SubActionActivity, which is then built from that intent and must list the goods.
        new com.youzan.router.Navigator.Builder(home).putExtras(received).build().navigateTo(SubUtil.getPath(command));
        android.content.Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(com.youzan.retail.sub.SubActionActivity.class.getName(), opened.getComponent().getClassName());
        final android.app.Activity display = Robolectric.buildActivity(com.youzan.retail.sub.SubActionActivity.class, opened).setup().get();
        waitFor(() -> shows(display.getWindow().getDecorView(), "绿茶"));
        ShoppingCart.getInstance().removeGoods(new ArrayList<>(ShoppingCart.getInstance().getGoodsList()));
    }

    /** The last command sent to the display's main page with a cart (action 2). */
    private static String lastCartCommand() {
        // Scans every sent command and keeps the last match, holding the list's lock so that
        // another thread's send cannot change it during the loop.
        String found = null;
        synchronized (DSKernel.SENT) {
            for (String sent : DSKernel.SENT) {
                if (sent.startsWith("cmd //sub/main?")) {
                    // Drops the four-character "cmd " prefix, leaving the route and its query.
                    String command = sent.substring(4);
                    String json = SubUtil.getParams(command).get("json");
                    // The action is matched as text in the json and not by parsing it.
                    if (json != null && json.contains("\"action\":2")) {
                        found = command;
                    }
                }
            }
        }
        return found;
    }

    /** A Kaishi USB scale (its USB ids) whose serial port sends the 7-byte weight frame over and over. */
    static class ScalePort implements UsbSerialPort, UsbSerialDriver {
        /**
         * Loaded by name through UsbDevice's class loader because the Builder's build method takes
         * this interface; the proxy below answers every call on it with null.
         */
        static final Class<?> SERIAL_READER = ReflectionHelpers.loadClass(
                UsbDevice.class.getClassLoader(), "android.hardware.usb.IUsbSerialReader");
        /**
         * Builds the UsbDevice through its Builder by reflection, passing the path, the ids, the
         * version, an empty configuration array and the serial "scale1" that getSerial also
         * reports.
         */
        final UsbDevice device = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callConstructor(
                        ReflectionHelpers.loadClass(UsbDevice.class.getClassLoader(), "android.hardware.usb.UsbDevice$Builder"),
                        ReflectionHelpers.ClassParameter.from(String.class, "/dev/bus/usb/001/002"),
                        ReflectionHelpers.ClassParameter.from(int.class, 1659),
                        ReflectionHelpers.ClassParameter.from(int.class, 8963),
                        ReflectionHelpers.ClassParameter.from(int.class, 0),
                        ReflectionHelpers.ClassParameter.from(int.class, 0),
                        ReflectionHelpers.ClassParameter.from(int.class, 0),
                        ReflectionHelpers.ClassParameter.from(String.class, null),
                        ReflectionHelpers.ClassParameter.from(String.class, null),
                        ReflectionHelpers.ClassParameter.from(String.class, "1.0"),
                        ReflectionHelpers.ClassParameter.from(android.hardware.usb.UsbConfiguration[].class, new android.hardware.usb.UsbConfiguration[0]),
                        ReflectionHelpers.ClassParameter.from(String.class, "scale1"),
                        ReflectionHelpers.ClassParameter.from(boolean.class, false),
                        ReflectionHelpers.ClassParameter.from(boolean.class, false),
                        ReflectionHelpers.ClassParameter.from(boolean.class, false),
                        ReflectionHelpers.ClassParameter.from(boolean.class, false),
                        ReflectionHelpers.ClassParameter.from(boolean.class, false)),
                "build", ReflectionHelpers.ClassParameter.from(SERIAL_READER, java.lang.reflect.Proxy.newProxyInstance(
                        SERIAL_READER.getClassLoader(), new Class[]{SERIAL_READER}, (proxy, method, args) -> null)));
        /**
         * The bytes returned on every read: the weight digits followed by a carriage return.
         */
        final byte[] frame;

        ScalePort(String grams) {
            frame = (grams + "\r").getBytes();
        }

        /**
         * The port is also its own driver with a single port; open, close and setParameters do
         * nothing, and write reports every byte as written.
         */
        @Override public UsbDevice getDevice() { return device; }
        @Override public List<UsbSerialPort> getPorts() { return Collections.singletonList(this); }
        @Override public UsbSerialDriver getDriver() { return this; }
        @Override public void open(UsbDeviceConnection connection) { }
        @Override public void close() { }
        @Override public int write(byte[] src, int timeoutMillis) { return src.length; }
        @Override public void setParameters(int baudRate, int dataBits, int stopBits, int parity) { }
        @Override public String getSerial() { return "scale1"; }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws java.io.IOException {
            try {
                Thread.sleep(timeoutMillis);
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            System.arraycopy(frame, 0, dest, 0, frame.length);
            return frame.length;
        }
    }

    /** Plugs the scale in (permission granted) and opens the count page of a weighed goods in the given unit. */
    private EditText weighOnTheScale(ScalePort scale, String unit) throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        UsbManager usb = (UsbManager) home.getSystemService(Context.USB_SERVICE);
        // The shadow UsbManager gets the device with permission granted, and the prober's ATTACHED
        // list gets the driver, both before the attach broadcast is sent.
        shadowOf(usb).addOrUpdateUsbDevice(scale.device, true);
        UsbSerialProber.ATTACHED.add(scale);
        home.getApplicationContext().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, scale.device));
        idle();
        // Waits until the weight route reports the scale as connected.
        waitFor(() -> (Boolean) Navigator.invokeMethod("get_weight_connect_state"));

        GoodsSkuVO vo = new GoodsSkuVO();
        vo.goodsName = "散装大米";
        vo.unit = unit;
        // The goods is priced by weight, so the count page shows it as a weighed goods.
        vo.pricingStrategy = PricingStrategy.WEIGH;
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_ROUTER_PARAM", vo);
        BaseFragment page = home.getYzFragmentManager().showFragment(home, com.youzan.retail.R.id.split_sub_container,
                Navigator.findTypedClass("//sale/count_modify", BaseFragment.class), bundle, 0);
        idle();
        return (EditText) page.getView().findViewById(com.youzan.retail.sale.R.id.tvCount);
    }

    private void unplug(ScalePort scale) {
        // Taken off the prober list before the detach broadcast, undoing what weighOnTheScale set
        // up.
        UsbSerialProber.ATTACHED.remove(scale);
        home.getApplicationContext().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, scale.device));
        idle();
    }

    @Test
    public void scaleWeightShowsOnTheCountPageInTheGoodsUnit() throws Exception {
        ScalePort scale = new ScalePort("001250");
        final EditText count = weighOnTheScale(scale, "斤");
        // 1.250 kg read from the scale is 2.5 jin
        waitFor(() -> "2.5".equals(count.getText().toString()));
        unplug(scale);
    }

    @Test
    public void scaleWeightIsDroppedForAGoodsUnitThatIsNoWeight() throws Exception {
        // The frame 000800 reads as weight 0.8, just as 001250 above reads as 1.250.
        ScalePort scale = new ScalePort("000800");
        EditText count = weighOnTheScale(scale, "件");
        final List<com.youzan.usbcomm.WeightBO> read = new ArrayList<>();
        rx.Subscription s = com.youzan.usbcomm.UsbEngine.getInstance().getWeightObservable().subscribe(read::add);
        // More than one reading shows the scale kept sending after the count page had a chance to
        // take the first; the field must still be empty for a unit that is not a weight.
        waitFor(() -> read.size() > 1);
        s.unsubscribe();
        assertEquals("0.8", read.get(0).weight);
        assertEquals("", count.getText().toString());
        unplug(scale);
    }

    /**
     * Searches the view tree depth-first for any TextView, EditTexts included, whose text contains
     * the given text; visibility is not checked.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
