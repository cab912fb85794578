package com.youzan.retail.standin;

import java.io.IOException;

import standin.gateway.GatewayServer;

/**
 * Starts the stand-in gateway once per JVM and points the app's base URLs at it (the
 * "standin.gateway" system property, read where each base URL is chosen). When the property is
 * already set (the start command started a gateway), that gateway is used.
 */
public final class StandinGateway {
    public static final String PROPERTY = "standin.gateway";
    private static GatewayServer server;

    private StandinGateway() {
    }

    public static synchronized void start() {
        if (server == null && System.getProperty(PROPERTY) == null) {
            GatewayServer created = new GatewayServer();
            try {
                created.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in gateway did not start", e);
            }
            server = created;
            System.setProperty(PROPERTY, server.baseUrl());
        }
    }

    /** The gateway the tests started (null when the start command's gateway is used). */
    public static synchronized GatewayServer server() {
        return server;
    }
}
