package com.youzan.mobile.growinganalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.youzan.retail.common.YZPayAnalyticHelper;
import com.youzan.retail.standin.StandinGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {

    @After
    public void online() {
        // AnalyticsConfig comes from getInstance, so an offline mode set by one test would
        // otherwise still hold in the next.
        AnalyticsConfig.getInstance(RuntimeEnvironment.getApplication()).setOfflineMode(null);
    }

    @Test
    public void payEventIsStoredThenSentByFlush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The gateway's count is read first and checked as a difference, so events sent by earlier
        // tests don't change the result.
        int sentBefore = sentEvents();
        AnalyticsAPI.getInstance(app).setShopId("1001");
        YZPayAnalyticHelper.getInstance().reportPayStart(app, YZPayAnalyticHelper.YZPayWay.YZPayWayCashier);
        awaitWorker(app);

        List<String> stored = rows(app, "data");
        assertEquals(1, stored.size());
        JSONObject event = new JSONObject(stored.get(0));
        assertEquals("start_pay", event.getString("event_id"));
        assertEquals("现金支付", event.getJSONObject("params").getString("pay_type"));
        // The shop id set on AnalyticsAPI is written into the event as kdt_id.
        assertEquals("1001", event.getString("kdt_id"));

        AnalyticsAPI.getInstance(app).flush();
        awaitWorker(app);
        assertTrue(rows(app, "data").isEmpty());
        // A flush both deletes the row and sends it: exactly one more event reached the gateway.
        assertEquals(sentBefore + 1, sentEvents());
    }

    @Test
    public void offlineFlushKeepsTheEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int sentBefore = sentEvents();
        // A supplier answering true puts the config offline; the flush then leaves both rows,
        // start and success, stored and sends nothing.
        AnalyticsConfig.getInstance(app).setOfflineMode(() -> true);
        YZPayAnalyticHelper.getInstance().reportPayStart(app, YZPayAnalyticHelper.YZPayWay.YZPayWayPOS);
        YZPayAnalyticHelper.getInstance().reportPaySuccess(app);
        AnalyticsAPI.getInstance(app).flush();
        awaitWorker(app);

        assertEquals(2, rows(app, "data").size());
        assertEquals(sentBefore, sentEvents());
    }

    /** Everything queued before this has run: the worker runs one task at a time, in order. */
    private static void awaitWorker(Application app) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A task queued after everything earlier counts the latch down; if that takes over 10
        // seconds the assertion fails instead of hanging.
        AnalyticsAPI.getInstance(app).process(api -> done.countDown());
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static List<String> rows(Application app, String column) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("growing_analytics.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // Values come back in _id order; the database is opened read-only and closed even when the
        // query throws.
        try (Cursor cursor = db.query("events", new String[]{column}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } finally {
            db.close();
        }
        return values;
    }

    private static int sentEvents() throws Exception {
        // The gateway's base URL comes from the system property StandinGateway.PROPERTY, and its
        // JSON reply holds the total under "events".
        URL url = new URL(System.getProperty(StandinGateway.PROPERTY) + "analytics/count");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // All bytes are gathered before decoding as UTF-8, so a character split across two
            // reads stays whole.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8")).getInt("events");
        } finally {
            connection.disconnect();
        }
    }
}
