package com.youzan.retail.sandbox;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import com.youzan.retail.standin.StandinGateway;

import standin.gateway.GatewayServer;

/**
 * The start command: starts the stand-in gateway (and points the app at it), runs the app under
 * Robolectric from its launcher and prints the screen.
 */
public final class SandboxMain {
    public static void main(String[] args) throws Exception {
        GatewayServer gateway = new GatewayServer();
        gateway.start(0);
        System.setProperty(StandinGateway.PROPERTY, gateway.baseUrl());
        System.out.println("stand-in gateway: " + gateway.baseUrl());
        Result result = JUnitCore.runClasses(ScreenDump.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
