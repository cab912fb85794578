/*
 * Serialises connection work onto one background thread: connect starts an Exec loop that takes
 * commands from a blocking queue and drives the Channel, so connecting, sending and closing never
 * overlap. Commands run in the order they were enqueued, and disconnect only appends a close
 * command, so sends queued before it still go out. Each connect after a disconnect builds a new
 * queue and Exec, and the single-thread executor starts that Exec only after the previous one has
 * finished.
 */
package com.youzan.mobile.zanim.internal.network

import android.util.Log
import com.youzan.mobile.zanim.internal.commands.Command
import com.youzan.mobile.zanim.internal.commands.ConnectCommand
import com.youzan.mobile.zanim.internal.commands.StringCommand
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

class CommandCenter {
    private lateinit var commands: LinkedBlockingQueue<Command>

    private val channel = Channel()

    private var running = false

    private val executor = Executors.newSingleThreadExecutor()

    private fun closeChannel() {
        channel.close()
    }

    /**
     * The queue is created in connect, so calling this before the first connect fails on the
     * uninitialised property.
     */
    fun enqueue(command: Command) {
        commands.offer(command)
    }

    fun setStateListener(listener: OnConnectStateChangedListener) {
        channel.setStateListener(listener)
    }

    fun addParser(parser: Parser) {
        channel.addParser(parser)
    }

    fun connect(address: String, port: Int) {
        if (!running) {
            running = true
            commands = LinkedBlockingQueue()
            enqueue(ConnectCommand(address, port))
            executor.submit(Exec(commands))
        }
    }

    fun isConnected() = channel.isConnected()

    fun disconnect() {
        if (running) {
            running = false
            // 2: disconnect command
            enqueue(Command(2))
        }
    }


    inner class Exec(private val commandQueue: LinkedBlockingQueue<Command>) : Runnable {
        override fun run() {
            var go = true
            while (go) {
                try {
                    val command = this.commandQueue.take()
                    when (command.type) {
                        // connect
                        0 -> {
                            val cmd = command as ConnectCommand
                            val address = cmd.host
                            val port = cmd.port
                            channel.connect(address, port)
                        }
                        // send a line
                        1 -> {
                            // Each string command is sent as one line ending in CRLF, for example
                            // content "PING" becomes the six bytes of "PING\r\n".
                            val sendCommand = (command as StringCommand).content + "\r\n"
                            Log.d(tag, "write = $sendCommand")
                            channel.send(sendCommand.toByteArray())
                        }
                        // disconnect
                        2 -> {
                            closeChannel()
                            go = false
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    // Any exception, such as a failed cast or an interrupted take, stops this
                    // loop.
                    Log.e(tag, "Error occured", e)
                    go = false
                }

            }
            // Commands left after the loop stops are dropped rather than carried over to the next
            // connection.
            commandQueue.clear()
            Log.d(tag, "command queue exist")
        }
    }

    companion object {
        val tag: String = CommandCenter::class.java.simpleName
    }

}
