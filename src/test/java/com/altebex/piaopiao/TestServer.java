package com.altebex.piaopiao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.altebex.piaopiao.utils.HttpView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** The tests' own loan server, on the address of the app's server setting; answers as set. */
public class TestServer extends ExternalResource {
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /** Each request's path and form fields, in arrival order. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Set<Thread> threadsBefore;

    @Override
    protected void before() throws IOException {
        threadsBefore = Thread.getAllStackTraces().keySet();
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public TestServer ok(String path, String data) {
        replies.put(path, "{\"code\":0,\"msg\":\"\",\"data\":" + data + "}");
        return this;
    }

    public TestServer error(String path, String msg) {
        replies.put(path, "{\"code\":1,\"msg\":\"" + msg + "\",\"data\":{}}");
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Lets the requests still under way finish first, so that no reply reaches the next test. */
    @Override
    protected void after() {
        finishRequests();
        stop();
    }

    /** Runs the main looper until no request is under way, so that every reply has run. */
    private void finishRequests() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (awaitRequestThreads());
    }

    /**
     * Waits for the threads inside HttpView's request, and yields to those begun in the test that
     * have not entered their code yet; whether there was any.
     */
    private boolean awaitRequestThreads() {
        boolean found = false;
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getValue().length == 0 && !threadsBefore.contains(thread.getKey())) {
                Thread.yield();
                found = true;
            } else if (Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith(HttpView.class.getName()))) {
                try {
                    thread.getKey().join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                found = true;
            }
        }
        return found;
    }

    /** The fields of the last request to path, or null. */
    public Map<String, String> last(String path) {
        Map<String, String> found = null;
        for (Map<String, String> request : requests) {
            if (path.equals(request.get("path"))) found = request;
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = new HashMap<>();
        request.put("path", exchange.getRequestURI().getPath().substring(1));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            request.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        byte[] reply = replies.getOrDefault(request.get("path"), "not json").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
        requests.add(request);
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the n-th request (1-based), then runs its reply and those of any request still under way. */
    public void awaitRequests(int n) {
        await(() -> requests.size() >= n);
        finishRequests();
    }
}
