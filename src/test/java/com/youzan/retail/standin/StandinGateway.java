package com.youzan.retail.standin;

import java.io.IOException;

import standin.gateway.GatewayServer;
import standin.gateway.MessageRoutes;

/**
 * Starts the stand-in gateway once per JVM and points the app's base URLs at it (the
 * "standin.gateway" system property, read where each base URL is chosen), and the IM stand-in on
 * the same state (the "standin.im.host" and "standin.im.port" properties, read by ZanIM). When the property is
 * already set (the start command started a gateway), that gateway is used.
 */
public final class StandinGateway {
    public static final String PROPERTY = "standin.gateway";
    private static GatewayServer server;

    private StandinGateway() {
    }

    public static synchronized void start() {
        // A gateway starts only once per JVM. A URL already in the property means another gateway
        // is in use, so none starts here and server() stays null.
        if (server == null && System.getProperty(PROPERTY) == null) {
            GatewayServer created = new GatewayServer();
            try {
                created.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in gateway did not start", e);
            }
            // The server field is set only after a successful start. A failed start leaves both
            // the field and the property unset, so a later call tries again.
            server = created;
            System.setProperty(PROPERTY, server.baseUrl());
            // The IM server is built on the gateway's state, so both read and change the same
            // data.
            MessageRoutes.ImServer im = new MessageRoutes.ImServer(created.state());
            try {
                System.setProperty("standin.im.port", String.valueOf(im.start(0)));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in IM server did not start", e);
            }
            System.setProperty("standin.im.host", "127.0.0.1");
        }
    }

    /** The gateway the tests started (null when the start command's gateway is used). */
    public static synchronized GatewayServer server() {
        return server;
    }
}
