/*
 * Sends requests through SSCoreHttpClient to a local HttpServer. Its handler counts each request
 * in hits, waits on gate, then echoes the method, the X-Token header and the body with the status
 * held in status. Tests change gate or status before sending, to hold answers or force errors, and
 * wait up to 10 seconds on the future that send builds from the listener. The aggregating client
 * is checked by holding the handler while several calls are made, then counting how many reached
 * the server.
 */
package jp.obnotia.sscore.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jp.obnotia.sscore.type.Optional;
import jp.obnotia.sscore.type.Result;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Requests to an echo server on 127.0.0.1 that answers "METHOD X-Token body" with a set status. */
public class HttpClientTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * A latch of count 0 lets every request through; tests swap in a count of 1 to hold handlers
     * until it is counted down. It is volatile because handler threads read it.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            final byte[] echo = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, echo.length);
            exchange.getResponseBody().write(echo);
            exchange.close();
        });
        // A cached pool gives each held exchange its own thread, so several requests can wait on
        // the gate at once and each one is counted.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stopServer() {
        // Releases any handler still waiting on the gate, so stopping the server does not leave
        // those threads blocked.
        gate.countDown();
        server.stop(0);
    }

    /**
     * The connect timeout is fixed at 2000 ms and caching is off, while the other settings vary
     * per test. Every request sends X-Token: abc, which the server echoes.
     */
    private SSCoreHttpRequest request(final int port, final SSCoreHttpRequest.Method method, final Optional parameters,
                                      final int readTimeout, final int retryCount, final String path) throws Exception {
        final Map<String, String> headers = Map.of("X-Token", "abc");
        return new SSCoreHttpRequest(new URL("http://127.0.0.1:" + port + path), method,
                Optional.of(new SSCoreHttpRequest.Headers(headers)), parameters, false,
                new SSCoreHttpRequest.Timeout(2000), new SSCoreHttpRequest.Timeout(readTimeout), retryCount);
    }

    private SSCoreHttpRequest get(final int readTimeout, final int retryCount) throws Exception {
        return request(server.getAddress().getPort(), SSCoreHttpRequest.Method.GET, Optional.empty(), readTimeout, retryCount, "/echo");
    }

    private static CompletableFuture<Result> send(final SSCoreHttpClient client, final SSCoreHttpRequest request) {
        final CompletableFuture<Result> result = new CompletableFuture<>();
        client.request(request, result::complete);
        return result;
    }

    private static String body(final Result result) throws Exception {
        return new String(((Response) result.value()).body.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Error error(final CompletableFuture<Result> result) throws Exception {
        final Result done = result.get(10, TimeUnit.SECONDS);
        assertFalse(done.isSuccess());
        return (Error) done.error();
    }

    @Test
    public void getAndPostReachTheServerWithHeaderAndFormParameters() throws Exception {
        final SSCoreHttpClient client = SSCoreHttpClient.create();
        final Result got = send(client, get(2000, 0)).get(10, TimeUnit.SECONDS);
        assertEquals(200, ((Response) got.value()).statusCode);
        // A GET sends an empty body, hence the trailing space in the echo.
        assertEquals("GET abc ", body(got));

        final Map<String, String> form = new LinkedHashMap<>();
        form.put("name", "Dr Cat");
        form.put("level", "3&4");
        final SSCoreHttpRequest post = request(server.getAddress().getPort(), SSCoreHttpRequest.Method.POST,
                Optional.of(new SSCoreHttpRequest.Parameters(form)), 2000, 0, "/echo");
        // Map order puts name before level. The encoder turns the space into + and the & in 3&4
        // into %26, so the value cannot split into a second pair.
        assertEquals("POST abc name=Dr+Cat&level=3%264", body(send(client, post).get(10, TimeUnit.SECONDS)));
    }

    @Test
    public void errorStatusIsAFailureAndIsNotRetried() throws Exception {
        status = 404;
        final Error error = error(send(SSCoreHttpClient.create(), get(2000, 2)));
        assertEquals(Error.Kind.ERROR_STATUS_CODE, error.kind);
        assertEquals(404, error.statusCode);
        // With retryCount 2, a single hit shows that an error status ends the request without a
        // retry.
        assertEquals(1, hits.get());
    }

    @Test
    public void readFailuresAreRetriedRetryCountTimes() throws Exception {
        gate = new CountDownLatch(1);
        // The gate stays closed, so every 200 ms read times out: one first try plus two retries
        // gives three hits.
        final Error error = error(send(SSCoreHttpClient.create(), get(200, 2)));
        assertEquals(Error.Kind.REQUEST_FAILED, error.kind);
        assertEquals(3, hits.get());
    }

    @Test
    public void openFailuresAreNotRetried() throws Exception {
        final int closedPort;
        // Binding a socket to a free loopback port and closing it leaves a port with normally
        // nothing listening, so opening the connection fails. Despite retryCount 3, the result is
        // reported as an open failure.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        final SSCoreHttpRequest request = request(closedPort, SSCoreHttpRequest.Method.GET, Optional.empty(), 2000, 3, "/echo");
        assertEquals(Error.Kind.OPEN_CONNECTION_FAILED, error(send(SSCoreHttpClient.create(), request)).kind);
    }

    @Test
    public void callsWhileARequestIsInFlightShareItsResult() throws Exception {
        gate = new CountDownLatch(1);
        final SSCoreHttpClient aggregation = SSCoreHttpClient.aggregating(SSCoreHttpClient.create());
        final CompletableFuture<Result> first = send(aggregation, get(2000, 0));
        final CompletableFuture<Result> second = send(aggregation, get(2000, 0));
        final CompletableFuture<Result> other = send(aggregation, request(server.getAddress().getPort(),
                SSCoreHttpRequest.Method.GET, Optional.empty(), 2000, 0, "/other"));
        ((AggregationRequest) aggregation).executor.submit(() -> {}).get();
        gate.countDown();

        final Result shared = first.get(10, TimeUnit.SECONDS);
        assertTrue(shared.isSuccess());
        assertSame(shared, second.get(10, TimeUnit.SECONDS));
        assertTrue("another URL in flight at once gets its own request", other.get(10, TimeUnit.SECONDS).isSuccess());
        // One hit is for the shared /echo request and one for /other.
        assertEquals(2, hits.get());

        assertTrue(send(aggregation, get(2000, 0)).get(10, TimeUnit.SECONDS).isSuccess());
        assertEquals("a call after the request finished starts a new one", 3, hits.get());
    }
}
