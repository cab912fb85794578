package com.youzan.retail.sandbox;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import com.youzan.retail.standin.StandinGateway;

import standin.gateway.GatewayServer;
import standin.gateway.MessageRoutes;

/**
 * The start command: starts the stand-in gateway and the IM stand-in (and points the app at them), runs the app under
 * Robolectric from its launcher and prints the screen.
 */
public final class SandboxMain {
    public static void main(String[] args) throws Exception {
        GatewayServer gateway = new GatewayServer();
        // Port 0 lets the system pick a free port. The base URL is read only after start.
        gateway.start(0);
        // This is set before the tests run so the app reads it when it starts.
        System.setProperty(StandinGateway.PROPERTY, gateway.baseUrl());
        System.out.println("stand-in gateway: " + gateway.baseUrl());
        MessageRoutes.ImServer im = new MessageRoutes.ImServer(gateway.state());
        // Shares the gateway's state and listens on its own free port.
        System.setProperty("standin.im.port", String.valueOf(im.start(0)));
        System.setProperty("standin.im.host", "127.0.0.1");
        Result result = JUnitCore.runClasses(ScreenDump.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 only if every test passed. exit also stops the servers' threads.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
