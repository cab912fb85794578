/*
 * Keeps a ZanIM connection alive: start runs this Runnable on a one-thread scheduler immediately
 * and then every 10 seconds, each tick counting one missed beat and sending a ping, while
 * acknowledge takes one back; once the count reaches the limit, the tick stops the loop and
 * disconnects.
 */
package com.youzan.mobile.zanim.internal

import com.youzan.mobile.zanim.ZanIM
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class Heartbeat(private val manager: ZanIM) : Runnable {
    private lateinit var future: ScheduledFuture<*>
    private val missedBeats = AtomicInteger(0)
    private val scheduledExecutorService: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private val running = AtomicBoolean(false)

    private val isMissLimitReached: Boolean
        get() {
            // getAndIncrement counts every tick as missed; with no acknowledgements, ticks at 0 to
            // 40 s see 0 to 4 and ping, and the tick at 50 s sees 5.
            val beats = missedBeats.getAndIncrement()
            return beats >= 5
        }

    fun start() {
        // getAndSet lets repeated start calls schedule only once until stop clears the flag.
        if (!running.getAndSet(true)) {
            // 每10秒执行一次
            future = scheduledExecutorService.scheduleAtFixedRate(
                    this,
                    0,
                    10L,
                    TimeUnit.SECONDS
            )
        }
    }

    fun stop() {
        if (running.getAndSet(false)) {
            // Reset first so a later start begins from zero missed beats.
            missedBeats.set(0)
            future.cancel(true)
        }
    }

    fun acknowledge() {
        if (running.get()) {
            missedBeats.decrementAndGet()
        }
    }

    override fun run() {
        if (isMissLimitReached) {
            stop()
            manager.disconnect(true)
        } else {
            manager.sendPing()
        }
    }

    companion object {
    }
}
