/*
 * Installs itself as the default uncaught-exception handler when constructed and keeps whatever
 * handler was set before. On a crash it records and flushes the exception through
 * AnalyticsAPI.instance, unless a filter rejects it. It then passes the crash to the earlier
 * handler, or kills the process.
 */
package com.youzan.mobile.growinganalytics

import android.os.Process
import org.json.JSONException

class ExceptionHandler : Thread.UncaughtExceptionHandler {

    /**
     * When null, every uncaught exception is reported.
     */
    private var filter: ExceptionFilter? = null

    private val timeoutMillis = 400

    /**
     * Declared before init, so it captures the previous handler rather than this one.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Runs only when there was no earlier handler. It waits 400 ms, kills the process, then exits
     * with status 10.
     */
    private fun killProcess() {
        try {
            Thread.sleep(timeoutMillis.toLong())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        val pid = Process.myPid()
        Process.killProcess(pid)
        System.exit(10)
    }

    private fun reportException(throwable: Throwable?) {
        AnalyticsAPI.instance.process(object : InstanceProcessor {
            override fun process(analyticsAPI: AnalyticsAPI) {
                try {
                    // A JSONException is swallowed here.
                    analyticsAPI.recordException(throwable)
                } catch (jsonEx: JSONException) {
                    //NOP
                }
            }
        })
        AnalyticsAPI.instance.process(object : InstanceProcessor {
            override fun process(analyticsAPI: AnalyticsAPI) {
                analyticsAPI.flush()
            }
        })
    }


    override fun uncaughtException(t: Thread?, e: Throwable?) {

        filter?.let {
            if (it.shouldReport(e)) {
                reportException(e)
            }
        } ?: let {
            reportException(e)
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e)
        } else {
            killProcess()
        }
    }

    companion object
}
