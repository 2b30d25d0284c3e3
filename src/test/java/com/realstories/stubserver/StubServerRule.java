package com.realstories.stubserver;

import org.junit.rules.ExternalResource;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Runs the stub server on a free port for a test class, with the app's API setting pointed at it. */
public class StubServerRule extends ExternalResource {

    private final Path dataDir;
    private StubServer server;

    public StubServerRule() {
        this(Paths.get("stubs/server/data"));
    }

    public StubServerRule(Path dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    protected void before() throws Throwable {
        start(0);
    }

    @Override
    protected void after() {
        System.clearProperty("api.base.url");
        server.stop();
    }

    /** Starts the server on the port (0 takes a free one) and points the API setting at it. */
    public void start(int port) throws java.io.IOException {
        server = StubServer.start(port, dataDir);
        System.setProperty("api.base.url", server.baseUrl());
    }

    public StubServer get() {
        return server;
    }
}
