/*
 * Bound Android service that relays between client processes and a CommandCenter connection
 * through Messengers. Clients put their Messenger in the binding intent and send numbered requests
 * (what 1 to 4) to the service Messenger. The handler checks or changes the connection, or
 * enqueues a string command. CommandCenter reports state changes and received lines back through
 * this class's listener and parser callbacks, which broadcast them to the registered clients as
 * what 1 and what 2. onCreate must run before any request, since it initializes every lateinit
 * field.
 */
package com.youzan.mobile.zanim

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import com.youzan.mobile.zanim.internal.commands.StringCommand
import com.youzan.mobile.zanim.internal.network.CommandCenter
import com.youzan.mobile.zanim.internal.network.OnConnectStateChangedListener
import com.youzan.mobile.zanim.internal.network.Parser

class CoreService : Service(), OnConnectStateChangedListener, Parser {

    /** Connection state */
    private var connectionState: Int = State.stateDisconnected

    /** Server Messenger */
    private lateinit var serviceMessenger: Messenger

    /** Clients' Messenger */
    private lateinit var clientMessengers: MutableList<Messenger>

    /** Command Manager */
    private lateinit var commandManager: CommandCenter

    /**
     * Created with no looper argument, so requests are handled on the looper of the thread that
     * constructs the service.
     */
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 1: check connection, 2: connect, 3: disconnect, 4: send message
            when (msg.what) {
                1 -> {
                    try {
                        // The client must set replyTo; the answer goes only to that Messenger, not
                        // to the registered list, and keeps what at 0.
                        val replyMessenger = msg.replyTo
                        val replyMsg = Message.obtain()
                        val returnData = Bundle()
                        returnData.putBoolean("REQUEST_CHECK_CONNECT", commandManager.isConnected())
                        replyMsg.data = returnData
                        replyMessenger.send(replyMsg)
                    } catch (e: RemoteException) {
                        Log.e(TAG, "Call Remote Method Error", e)
                    }
                }
                2 -> {
                    try {
                        Log.d(TAG, "REQUEST_CONNECT_SERVER")
                        if (connectionState == State.stateDisconnected) {
                            Log.d(TAG, "REQUEST_CONNECT_SERVER START")
                            // Setting state 0 first makes repeated connect requests no-ops until a
                            // state change brings it back to stateDisconnected; it also broadcasts
                            // 0 to clients.
                            onConnectStateChanged(0)
                            val data = msg.data
                            // HOST and PORT come from the request bundle; a missing PORT reads as
                            // 0.
                            val host = data.getString("HOST")
                            val port = data.getInt("PORT")
                            commandManager.connect(host, port)
                        }
                    } catch (e: RemoteException) {
                        Log.e(TAG, "Call Remote Method Error", e)
                    }
                }
                3 -> {
                    try {
                        Log.d(TAG, "REQUEST_DISCONNECT_SERVER")
                        if (connectionState != State.stateDisconnected) {
                            Log.d(TAG, "REQUEST_DISCONNECT_SERVER START")
                            // Reporting disconnected first also calls commandManager.disconnect
                            // inside onConnectStateChanged, and clients get the broadcast before
                            // the explicit disconnect below.
                            onConnectStateChanged(State.stateDisconnected)
                            commandManager.disconnect()
                        }
                    } catch (e: RemoteException) {
                        Log.e(TAG, "Call Remote Method Error", e)
                    }
                }
                4 -> {
                    try {
                        Log.d(TAG, "REQUEST_MSG")
                        if (connectionState != State.stateDisconnected) {
                            // Requests arriving while disconnected are dropped with no reply.
                            val json = msg.data.getString("DATA")
                            val cmd = StringCommand(json)
                            Log.d(TAG, "REQUEST_MSG: $json")
                            commandManager.enqueue(cmd)
                        }
                    } catch (e: RemoteException) {
                        Log.e(TAG, "Call Remote Method Error", e)
                    }
                }
            }
        }
    }

    private fun sendToClients(msg: Message) {
        // A failing client is logged and skipped, so clients later in the list still get this message.
        clientMessengers.forEach { messenger ->
            try {
                messenger.send(msg)
            } catch (e: RemoteException) {
                Log.e(TAG, "Remote Exception", e)
            }
        }
    }

    override fun onConnectStateChanged(state: Int) {
        // Only a real change is stored and broadcast, so the same state reported twice reaches
        // clients once.
        if (connectionState != state) {
            connectionState = state
            if (connectionState == State.stateDisconnected) commandManager.disconnect()
            sendToClients(Message.obtain().apply {
                val data = Bundle()
                // 1: connection state update
                what = 1
                data.putInt("CONNECTION_STATE", state)
                setData(data)
            })
        }
    }

    override fun onLine(data: String) {
        // Each line CommandCenter hands to this parser is forwarded unchanged to the clients under
        // DATA.
        sendToClients(Message.obtain().apply {
            val ack = Bundle()
            ack.putString("DATA", data)
            // 2: received data
            what = 2
            setData(ack)
        })
    }

    override fun onBind(intent: Intent): IBinder? {
        Log.d(TAG, "onBind")
        // Each binding intent must carry the client's Messenger under "messenger", because the
        // same extra is used to remove it in onUnbind, and must differ from other clients' intents
        // beyond its extras, or Android reuses the first binder without calling onBind.
        val messenger = intent.getParcelableExtra<Messenger>("messenger")
        clientMessengers.add(messenger)
        return serviceMessenger.binder
    }

    override fun onCreate() {
        super.onCreate()
        serviceMessenger = Messenger(messageHandler)
        clientMessengers = mutableListOf()

        // Registering the service as both state listener and parser routes the network callbacks
        // into sendToClients.
        commandManager = CommandCenter().apply {
            setStateListener(this@CoreService)
            addParser(this@CoreService)
        }
    }

    override fun onDestroy() {
        // Pending requests are discarded so none run after the service is destroyed.
        messageHandler.removeCallbacksAndMessages(null)
        clientMessengers.clear()
        super.onDestroy()
    }

    override fun onUnbind(intent: Intent): Boolean {
        Log.d(TAG, "onUnbind")
        val messenger = intent.getParcelableExtra<Messenger>("messenger")
        clientMessengers.remove(messenger)
        // Returning false means onRebind is not called when clients bind again.
        return false
    }

    companion object {
        val TAG: String = CoreService::class.java.simpleName
    }
}
