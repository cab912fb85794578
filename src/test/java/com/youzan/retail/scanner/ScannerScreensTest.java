/*
 * Drives the scanner home screen under Robolectric, with goods synced into the local database from
 * the StandinGateway server state. A hardware scan is replayed as digit key events through
 * ScannerHandler. A camera scan is an NV21 preview frame drawn with ZXing and fed through the
 * shadow camera. Each test then polls with waitFor until the expected page is visible among the
 * home page's child fragments. signedInShop must run before any page opens, so that the shop id,
 * the gateway and a fresh scanner dispatcher are in place.
 */
package com.youzan.retail.scanner;

import static com.youzan.retail.Poll.waitFor;
import static com.youzan.retail.Poll.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.gson.JsonObject;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.goods.sync.GoodsSyncHandler;
import com.youzan.retail.sale.SalePaymentTest;
import com.youzan.retail.scanner.ui.ScannerHomeFragment;
import com.youzan.retail.scanner.ui.ScannerResultFragment;
import com.youzan.retail.scanner.ui.ScannerScanFragment;
import com.youzan.retail.scanner.ui.ScannerSearchFragment;
import com.youzan.retail.scanner.ui.ScannerSelectionFragment;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.scan.CameraPreview;
import com.youzan.scanner.barcodereader.ScannerHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;


/**
 * The scanner home (search page, result page) with goods synced into the local database: a code
 * read by the hardware scanner goes through the scanner dispatcher to the goods search.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerScreensTest {

    /**
     * Runs before each test, so every new Robolectric application starts with shop 50001 set and
     * the gateway running.
     */
    @Before
    public void signedInShop() {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        StandinGateway.start();
        // the dispatcher is one per process and reads the scanner through the main thread: each
        // test (a new application) starts with a new one, as a new process would
        SalePaymentTest.newScannerDispatcher();
    }

    /** Goods sync as the app runs it; with a second goods item carrying the cola's barcode. */
    private static void syncGoodsWithSharedBarcode() throws Exception {
        // The goods array sits in the gateway's server state, so whatever is added here is what
        // the sync fetches next.
        JsonArray goods = StandinGateway.server().state().section("goods").getAsJsonObject().getAsJsonArray("goods");
        // The twin is a deep copy of the first goods item, so it keeps that item's barcode; only
        // its ids and title are changed below, which leaves two goods that the same code finds.
        JsonObject twin = goods.get(0).getAsJsonObject().deepCopy();
        twin.addProperty("item_id", 1003);
        twin.addProperty("title", "可乐 500ml");
        twin.getAsJsonArray("item_sku_models").get(0).getAsJsonObject().addProperty("sku_id", 1003);
        twin.getAsJsonArray("item_sku_models").get(0).getAsJsonObject().addProperty("item_id", 1003);
        goods.add(twin);
        // The finally block takes the twin out of the server state even when the sync fails, so
        // later tests see the goods list unchanged; the copy already saved locally stays.
        try {
            GoodsSyncHandler sync = new GoodsSyncHandler();
            // await blocks until the first fetched page arrives, and only that page's items are
            // saved.
            IDataSource.DataSource page = await(sync.fetchData());
            // saveData must report true; otherwise the tests below would search an incomplete
            // database.
            assertTrue(await(sync.saveData(page.getItems())));
        } finally {
            goods.remove(twin);
        }
    }

    /**
     * Starts the home page through WrapperActivity as the app does, then builds the activity from
     * the intent that start recorded.
     */
    private static ScannerHomeFragment openHome() {
        Application app = RuntimeEnvironment.getApplication();
        WrapperActivity.start(app, ScannerHomeFragment.class);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // the search page takes the scanner when it resumes under a shown home page: here when the
        // screen comes back to the front
        FragmentActivity activity = Robolectric.buildActivity(WrapperActivity.class, intent).setup()
                .pause().resume().get();
        // Runs the queued main-thread work, so pending fragment transactions have committed before
        // the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScannerHomeFragment) {
                return (ScannerHomeFragment) f;
            }
        }
        // Fails the test when the activity holds no ScannerHomeFragment, instead of returning
        // null.
        throw new AssertionError("no scanner home shown");
    }

    /** The hardware scanner types the code's keys and Enter. */
    private static void scan(String code) {
        // Each character becomes a key code by its offset from KEYCODE_0, e.g. '7' gives KEYCODE_0
        // + 7. Only digit strings therefore map to digit keys.
        for (char c : code.toCharArray()) {
            int keyCode = KeyEvent.KEYCODE_0 + (c - '0');
            ScannerHandler.dispatchKeyEvent(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
        // Enter closes the code, so the dispatcher hands the digits typed so far on as one scan.
        ScannerHandler.dispatchKeyEvent(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static ScannerResultFragment resultPage(ScannerHomeFragment home) {
        return shown(home, ScannerResultFragment.class);
    }

    /**
     * Returns the first child fragment of the home page that has the type and is visible, or null.
     * Pages that are hidden or not attached are skipped because isVisible is false for them.
     */
    private static <T extends Fragment> T shown(ScannerHomeFragment home, Class<T> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A camera preview frame (NV21: luminance, then chroma) with the goods barcode in the middle. */
    private static byte[] frame(String code, int width, int height) throws Exception {
        // The EAN-13 code is drawn at half the frame's width and a quarter of its height, with a
        // margin of 10, so it fits inside the frame with blank space around it.
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, width / 2, height / 4,
                Collections.singletonMap(EncodeHintType.MARGIN, 10));
        // An NV21 frame holds width*height luminance bytes plus half as many again for chroma,
        // e.g. 640x480 gives 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the chroma half reads as grey; the loop below writes only the
        // luminance plane.
        Arrays.fill(data, (byte) 128);
        // Centres the code: left and top are half the spare width and height, and may be 0 but not
        // negative while the code is smaller than the frame.
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean inside = x >= left && x < left + matrix.getWidth() && y >= top && y < top + matrix.getHeight();
                // Dark modules get luminance 20 and everything else 235, so the decoder sees
                // strong black-on-white contrast.
                data[y * width + x] = inside && matrix.get(x - left, y - top) ? (byte) 20 : (byte) 235;
            }
        }
        return data;
    }

    /** The search field's scan button opens the camera page; its camera hands frames to the page's decoder. */
    private static Camera openCamera(ScannerHomeFragment home) {
        // Registers one back-facing camera and grants CAMERA, so the scan page can open a camera
        // in the shadow environment.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScannerSearchFragment search = shown(home, ScannerSearchFragment.class);
        ((ViewGroup) search.getView().findViewById(R.id.scanner_search_input)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ScannerScanFragment scan = shown(home, ScannerScanFragment.class);
        assertNotNull(scan);
        // the preview's surface comes up
        CameraPreview preview = scan.getView().findViewById(R.id.preview_view);
        // There is no real surface here, so the surface callback is called by hand to make the
        // preview open its camera.
        preview.surfaceCreated(preview.getHolder());
        // The camera is read from the preview's private field, because the test needs the same
        // instance to push frames into.
        return ReflectionHelpers.getField(preview, "camera");
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * The synced twin makes the cola's barcode match two goods, so the result list must reach two
     * rows.
     */
    @Test
    public void scannedBarcodeOpensTheResultPageWithTheGoodsFound() throws Exception {
        syncGoodsWithSharedBarcode();
        ScannerHomeFragment home = openHome();

        scan("6901234567001");
        waitFor(() -> resultPage(home) != null);
        ScannerResultFragment result = resultPage(home);
        RecyclerView list = result.getView().findViewById(android.R.id.list);
        // Results arrive asynchronously, so the test waits for both rows before it checks
        // anything.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("6901234567001", text(result, R.id.scanner_content));
        // The warning line stays hidden when goods were found.
        assertFalse(result.getView().findViewById(R.id.scanner_waring_content).isShown());
        // The list is measured and laid out by hand; without this it has no child views and
        // findViewByPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(first);
        // Both goods carry cola titles, so the first row only has to start with 可乐.
        assertTrue(((TextView) first.findViewById(R.id.search_goods_title)).getText().toString().startsWith("可乐"));
    }

    @Test
    public void scannedCodeWithoutMatchShowsNotFound() throws Exception {
        syncGoodsWithSharedBarcode();
        ScannerHomeFragment home = openHome();

        // A seven-digit code matches none of the synced goods.
        scan("1234567");
        waitFor(() -> resultPage(home) != null);
        ScannerResultFragment result = resultPage(home);
        // The description going GONE is what the test waits on as the sign that the search has
        // finished and the not-found state is shown.
        waitFor(() -> result.getView().findViewById(R.id.scanner_description).getVisibility() == View.GONE);
        assertEquals("未找到“1234567”", text(result, R.id.scanner_waring_content));
        assertTrue(result.getView().findViewById(R.id.scanner_waring_content).isShown());
        assertEquals("1234567", text(result, R.id.scanner_content));
        RecyclerView list = result.getView().findViewById(android.R.id.list);
        // No goods matched, so the adapter holds no rows.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void cameraScanGoesThroughTheTypeChoiceToTheResultPage() throws Exception {
        // No goods sync is needed here: the test stops at the result page's code, before any
        // search result is checked.
        ScannerHomeFragment home = openHome();
        Camera camera = openCamera(home);
        ScannerScanFragment scan = shown(home, ScannerScanFragment.class);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One frame at the camera's own preview size carries the code, so the decoder reads it on
        // the first try.
        shadowOf(camera).invokePreviewCallback(frame("6901234567892", size.width, size.height));

        waitFor(() -> shown(home, ScannerSelectionFragment.class) != null);
        // Once a code is decoded, the camera page is removed in favour of the type choice.
        assertTrue(!scan.isAdded());
        // Choosing the goods barcode type is what leads on to the result page with the decoded
        // code.
        shown(home, ScannerSelectionFragment.class).getView().findViewById(R.id.scanner_type_goods_bar_code).performClick();
        waitFor(() -> resultPage(home) != null);
        assertEquals("6901234567892", text(resultPage(home), R.id.scanner_content));
        // The type-choice page is gone once the result page shows.
        assertEquals(null, shown(home, ScannerSelectionFragment.class));
    }

    @Test
    public void frameWithoutACodeReadAtOnceDoesNotStopTheCameraScan() throws Exception {
        ScannerHomeFragment home = openHome();
        Camera camera = openCamera(home);
        Camera.Size size = camera.getParameters().getPreviewSize();

        // a frame with no code whose reading ends before the decode call returns
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        // While the hook is set, every computation-scheduler task runs inline, so the empty
        // frame's decode ends inside invokePreviewCallback itself.
        try {
            // A frame of zero bytes holds no barcode.
            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        } finally {
            // The hooks are reset even if the callback throws, so the next frame decodes on the
            // normal computation scheduler.
            RxJavaHooks.reset();
        }
        // A frame with a real code must still be read after the failed one; the wait below fails
        // if the camera scan stopped.
        shadowOf(camera).invokePreviewCallback(frame("6901234567892", size.width, size.height));

        waitFor(() -> shown(home, ScannerSelectionFragment.class) != null);
    }
}
