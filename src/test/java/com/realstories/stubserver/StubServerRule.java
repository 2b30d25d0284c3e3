package com.realstories.stubserver;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

    /** A server on a data directory of its own, holding the users, whose start-up file the test writes. */
    public static StubServerRule withOwnStartUpFile() {
        try {
            Path dir = Files.createTempDirectory("stub-data");
            Files.copy(Paths.get("stubs/server/data/users.json"), dir.resolve("users.json"));
            return new StubServerRule(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the data's start-up file: the served one with one text replaced. */
    public void writeStartUpFile(String text, String replacement) throws IOException {
        String startup = new String(Files.readAllBytes(Paths.get("stubs/server/data/startup.json")), StandardCharsets.UTF_8);
        writeData("startup.json", startup.replace(text, replacement));
    }

    /** Writes a file of the data directory. */
    public void writeData(String file, String text) throws IOException {
        Files.write(dataDir.resolve(file), text.getBytes(StandardCharsets.UTF_8));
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
