package com.brareno.dingsail.host;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.StubServer;

/**
 * A test class whose app talks to the in-process stubs/server, started once for the class.
 */
public abstract class ServerTest {

    protected static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = Device.startServer();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }
}
