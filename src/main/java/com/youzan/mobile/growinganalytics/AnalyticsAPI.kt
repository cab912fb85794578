/*
 * Event tracking bound to one application context. track builds the event JSON on the caller's
 * thread with the current shop and user ids. It then queues the event for a single worker thread,
 * which stores it and runs send once the events table reaches the batch size. recordException
 * stores crash rows directly without sending; they go out when send next walks the tables. send
 * posts the oldest rows of each table in batches along with device and app info. It deletes each
 * accepted batch, and on the first failure raises that batch's retry counts and stops.
 */
package com.youzan.mobile.growinganalytics

import android.content.Context
import android.database.DatabaseUtils
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.rowParser
import org.jetbrains.anko.db.select
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Event tracking: events (and recorded crashes) are stored in the local database on a worker thread
 * and sent in batches, oldest first, to the configured endpoint. A batch the endpoint accepts is
 * deleted; one that fails stays, its rows' retry count raised, until the next flush.
 */
class AnalyticsAPI private constructor(private val context: Context) {

    private val config: AnalyticsConfig = AnalyticsConfig.getInstance(context)
    private val dbHelper: EventDBHelper = EventDBHelper(context, config.dbName())
    private val remoteService: IRemoteService = RemoteService()
    /**
     * One thread runs the queued tasks in order, so a store queued by track finishes before a
     * later flush reads the table. The thread is marked daemon.
     */
    private val worker: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "analytics-worker").apply { isDaemon = true }
    }
    /**
     * This is the creation time of the instance, stored with each row as its session, so rows from
     * different instances can be told apart.
     */
    private val sessionId: Long = System.currentTimeMillis()

    @Volatile
    private var shopId: String? = null
    @Volatile
    private var userId: String? = null

    /** Events tracked from now on carry this shop id. */
    fun setShopId(shopId: String?) {
        this.shopId = shopId
    }

    /** Events tracked from now on carry this user id. */
    fun setUserId(userId: String?) {
        this.userId = userId
    }

    /** Runs the processor against this instance on the worker thread. */
    fun process(processor: InstanceProcessor) {
        worker.execute { processor.process(this) }
    }

    /**
     * Stores one event (on the worker); when its table then holds a full batch, it is sent.
     */
    fun track(eventId: String, desc: String?, params: Map<String, *>?) {
        // The JSON is built before queuing, so shopId, userId and time are taken as they are at
        // the call, not when the worker runs.
        val event = JSONObject()
        event.put("event_id", eventId)
        event.put("desc", desc ?: "")
        // Null params become an empty JSON object.
        event.put("params", JSONObject(params ?: emptyMap<String, Any>()))
        event.put("kdt_id", shopId ?: "")
        event.put("user_id", userId ?: "")
        event.put("time", System.currentTimeMillis())
        worker.execute {
            // store returns the table's row count after the insert. With a batch size of 50, the
            // 50th pending event triggers send. After a failed send the rows stay, the count
            // remains at or above 50, and every later event tries again.
            if (store(Table.EVENTS, event) >= config.flushBatchSize()) {
                send()
            }
        }
    }

    /** Stores a crash record; called on the worker (see ExceptionHandler). */
    @Throws(JSONException::class)
    fun recordException(throwable: Throwable?) {
        // Unlike track, this builds and stores on the calling thread and never triggers a send.
        val crash = JSONObject()
        crash.put("type", throwable?.javaClass?.name ?: "")
        crash.put("message", throwable?.message ?: "")
        // Log.getStackTraceString returns an empty string for null, so a null throwable still
        // yields a record with empty fields.
        crash.put("stack", Log.getStackTraceString(throwable))
        crash.put("kdt_id", shopId ?: "")
        crash.put("user_id", userId ?: "")
        crash.put("time", System.currentTimeMillis())
        store(Table.CRASH, crash)
    }

    /** Sends everything stored (on the worker). */
    fun flush() {
        worker.execute { send() }
    }

    /** Returns how many rows the table holds after the insert. */
    private fun store(table: Table, data: JSONObject): Long {
        // When hasEnoughSpace reports false, the whole database is dropped before the insert,
        // losing all unsent rows.
        if (!dbHelper.hasEnoughSpace()) {
            dbHelper.deleteDb()
        }
        // Anko's use runs the block with the database as receiver and returns the block's result,
        // here the row count after the insert.
        return dbHelper.use {
            insert(table.tableName(),
                    dataColumn() to data.toString(),
                    timeColumn() to System.currentTimeMillis(),
                    sessionColumn() to sessionId)
            DatabaseUtils.queryNumEntries(this, table.tableName())
        }
    }

    private fun send() {
        // When checkOfflineMode reports true, send returns at once and every row stays stored.
        if (remoteService.checkOfflineMode(context, config.offlineMode)) {
            return
        }
        for (table in Table.values()) {
            // Each pass re-reads the first batch by id, so rows deleted by the previous pass are
            // never sent twice. The loop ends when the table is empty or a post fails.
            while (true) {
                // Rows are ordered by id and capped at the batch size: 120 rows with a size of 50
                // are sent as 50, 50, then 20.
                val batch = dbHelper.use {
                    select(table.tableName(), idColumn(), dataColumn())
                            .orderBy(idColumn())
                            .limit(config.flushBatchSize())
                            .parseList(rowParser { id: Long, data: String -> id to data })
                }
                if (batch.isEmpty()) {
                    break
                }
                val events = JSONArray()
                for ((_, data) in batch) {
                    events.put(JSONObject(data))
                }
                val body = JSONObject()
                body.put("type", table.tableName())
                body.put("env", env().toJson())
                body.put("events", events)
                // A null response, or one not reporting success, counts as failed. The response is
                // closed either way.
                val response = remoteService.sendRequest(config.serverUrl(), body, config.sslSocketFactory)
                val sent = response != null && response.isSuccessful
                response?.close()
                // The batch is ordered by id, so its last id is its highest, for example 56 for
                // ids 7 to 56. The delete or update covers every row up to that id.
                val lastId = batch.last().first.toString()
                dbHelper.use {
                    if (sent) {
                        delete(table.tableName(), "${idColumn()} <= ?", arrayOf(lastId))
                    } else {
                        // On failure, each row up to lastId has its retry column raised by one.
                        execSQL("UPDATE ${table.tableName()} SET ${retryColumn()} = ${retryColumn()} + 1 WHERE ${idColumn()} <= ?",
                                arrayOf<Any>(lastId))
                    }
                }
                // A failure ends the whole send, so the remaining rows and tables wait for the
                // next flush or batch-triggered send.
                if (!sent) {
                    return
                }
            }
        }
    }

    /**
     * Env is rebuilt for every batch, so network type and IP reflect the moment of sending. A
     * missing package info gives an empty version name.
     */
    private fun env(): Env {
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        val metrics = context.resources.displayMetrics
        return Env(versionName, config.channel, "Android", Build.VERSION.RELEASE ?: "", networkType(),
                Build.MODEL ?: "", metrics.widthPixels, metrics.heightPixels, ipAddress())
    }

    private fun networkType(): String {
        // If the service is unavailable, or there is no active network, the type is an empty
        // string.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.typeName ?: ""
    }

    private fun ipAddress(): String {
        try {
            // This returns the first non-loopback IPv4 address found across all interfaces. Any
            // exception, or finding none, gives an empty string.
            for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
                for (address in networkInterface.inetAddresses) {
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress
                    }
                }
            }
        } catch (e: Exception) {
            // no address known
        }
        return ""
    }

    /**
     * Builds one event: AnalyticsAPI.buildEvent(context).eventId(..).desc(..).params(..).track().
     */
    class EventBuilder internal constructor(private val api: AnalyticsAPI) {
        /**
         * eventId defaults to empty, so calling track without eventId(..) stores an event with an
         * empty id.
         */
        private var eventId: String = ""
        private var desc: String? = null
        private var params: Map<String, *>? = null

        fun eventId(eventId: String): EventBuilder {
            this.eventId = eventId
            return this
        }

        fun desc(desc: String?): EventBuilder {
            this.desc = desc
            return this
        }

        fun params(params: Map<String, *>?): EventBuilder {
            this.params = params
            return this
        }

        /**
         * This hands the values to AnalyticsAPI.track, which returns at once and stores on the
         * worker.
         */
        fun track() {
            api.track(eventId, desc, params)
        }
    }

    /**
     * instance holds whatever getInstance last created; reading it before the first getInstance
     * call throws UninitializedPropertyAccessException.
     */
    companion object {
        /** The instance getInstance last handed out. */
        lateinit var instance: AnalyticsAPI
            private set

        /** One instance per application context. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AnalyticsAPI {
            // The application context is used so the instance does not hold an activity; when it
            // is null, the given context is kept.
            val app = context.applicationContext ?: context
            // A different application context replaces the instance with a new one, which has its
            // own database helper, worker thread and session id. @Synchronized makes the check and
            // replacement one step.
            if (!this::instance.isInitialized || instance.context !== app) {
                instance = AnalyticsAPI(app)
            }
            return instance
        }

        /**
         * Each call creates a fresh EventBuilder on the current instance.
         */
        @JvmStatic
        fun buildEvent(context: Context): EventBuilder = EventBuilder(getInstance(context))
    }
}
