/*
 * Gives tests a local HTTP file server and a bounded wait on Robolectric's main looper. serve maps
 * each request path onto a file under a root, jsonUrl builds the app.json address from the port
 * the system chose, and runUntil alternates short real sleeps with advancing the looper's clock,
 * so work on other threads and callbacks posted to the looper both move on.
 */
package com.mivorio.dev540689.app559100;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the stand-in JSON server on this machine, and waiting on the main looper. */
public final class TestSupport {
    /**
     * Resolved against the working directory at run time.
     */
    public static final Path SERVER_FILES = Paths.get("stubs/server");

    private TestSupport() {
    }

    /** Serves the files under root on a free port of this machine; the JSON is at /app.json. */
    public static HttpServer serve(Path root) throws IOException {
        // Port 0 lets the system choose a free port; backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Dropping the leading slash maps /app.json to root/app.json.
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            // A missing or empty file gets 404 with length -1, meaning no body, so an empty file
            // cannot be served as 200.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String jsonUrl(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort() + "/app.json";
    }

    /** Runs the main looper, its clock 100 ms a step, until done holds or 10 s of real time pass. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is real time, not looper time, so a test that never finishes still ends.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
            // Each step moves the looper's clock 100 ms, so delayed messages fire even though the
            // test thread sleeps only 10 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return true;
    }
}
