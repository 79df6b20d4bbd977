/*
 * Exercises the SSCore in-memory cache and HTTP client against a local echo server, printing what
 * each step yields. main first fills a 20-byte cache to show least-recently-used eviction and
 * dropping. It then starts an HttpServer on a free loopback port and sends a GET, a form POST, and
 * two identical GETs through an aggregating client. The helpers build requests with a shared
 * header, turn the listener callback into a CompletableFuture, and render results and cached bytes
 * as text.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import jp.obnotia.sscore.cache.SSCoreCacheIO;
import jp.obnotia.sscore.cache.SSCoreCacheItem;
import jp.obnotia.sscore.http.Response;
import jp.obnotia.sscore.http.SSCoreHttpClient;
import jp.obnotia.sscore.http.SSCoreHttpRequest;
import jp.obnotia.sscore.type.Optional;
import jp.obnotia.sscore.type.Result;

/**
 * Uses SSCore's in-memory cache and HTTP client against an echo server on 127.0.0.1.
 * Run after mvn compile: java -cp target/classes examples/SSCoreExample.java
 */
public class SSCoreExample {

    public static void main(String[] args) throws Exception {
        // A cache of 20 bytes: alive items are evicted, least recently used first, while they total 20 or more.
        SSCoreCacheIO cache = SSCoreCacheIO.inMemory(20);
        // Every item expires an hour ahead, so none expires during the run and all of them count
        // toward the 20-byte limit.
        Date inAnHour = new Date(System.currentTimeMillis() + 3_600_000);
        cache.writeCache(new SSCoreCacheItem("apple".getBytes(), inAnHour), "a");
        // The short sleeps put each write and read at a distinct time, so which item was used
        // least recently is unambiguous.
        Thread.sleep(5);
        cache.asyncWriteCache(new SSCoreCacheItem("banana".getBytes(), inAnHour), "b").get();
        Thread.sleep(5);
        System.out.println("read b: " + text(cache.asyncCache("b").get()));
        Thread.sleep(5);
        System.out.println("read a: " + text(cache.cache("a")));
        Thread.sleep(5);
        // Worked through: a (5 bytes) and b (6 bytes) total 11, below 20. Adding c (13) makes 24,
        // at least the limit, so b, read before a, goes. That leaves 18, below 20, so a stays.
        cache.writeCache(new SSCoreCacheItem("cherry-cherry".getBytes(), inAnHour), "c");
        System.out.println("after writing c (13 bytes), b, used least recently, is evicted: b present = " + cache.cache("b").isPresent());
        System.out.println("drop a: " + text(cache.dropCache("a")) + "; a present after the drop = " + cache.cache("a").isPresent());

        // An echo server that answers each request with its method, X-Greeting header and body, slowly.
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] echo = (exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " X-Greeting=" + exchange.getRequestHeaders().getFirst("X-Greeting")
                    + " body=" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            try {
                // The 200 ms delay keeps each request open long enough for the second aggregated
                // call to start while the first is still in flight.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, echo.length);
            exchange.getResponseBody().write(echo);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        try {
            SSCoreHttpClient client = SSCoreHttpClient.create();
            System.out.println("GET  -> " + body(send(client, request(base + "/hello", SSCoreHttpRequest.Method.GET, Optional.empty())).get()));
            Map<String, String> form = new LinkedHashMap<>();
            form.put("name", "Dr Cat");
            form.put("score", "120");
            // The LinkedHashMap keeps name before score, so the form is encoded as
            // name=Dr+Cat&score=120 and the echo shows it in that order.
            Optional parameters = Optional.of(new SSCoreHttpRequest.Parameters(form));
            System.out.println("POST -> " + body(send(client, request(base + "/score", SSCoreHttpRequest.Method.POST, parameters)).get()));

            SSCoreHttpClient aggregation = SSCoreHttpClient.aggregating(client);
            SSCoreHttpRequest ranking = request(base + "/ranking", SSCoreHttpRequest.Method.GET, Optional.empty());
            int before = hits.get();
            // Both calls name /ranking, and the second starts while the first waits on the slow
            // handler. Under the aggregating client's contract, both get one Result and the server
            // counts one hit.
            CompletableFuture<Result> first = send(aggregation, ranking);
            CompletableFuture<Result> second = send(aggregation, ranking);
            Result shared = first.get();
            System.out.println("merged GET -> " + body(shared));
            System.out.println("two calls, " + (hits.get() - before) + " request, one shared response: " + (shared == second.get()));
        } finally {
            server.stop(0);
        }
        System.exit(0);
    }

    /**
     * Decodes the cached bytes with the platform default charset, matching the getBytes() used to
     * write them; an empty Optional prints as (missing).
     */
    private static String text(Optional cached) throws Optional.NotPresentException {
        return cached.isPresent() ? new String(((SSCoreCacheItem) cached.unwrap()).data) : "(missing)";
    }

    /**
     * Every request sends X-Greeting: hello, turns caches off, waits up to 5000 ms to connect and
     * to read, and allows one retry.
     */
    private static SSCoreHttpRequest request(String url, SSCoreHttpRequest.Method method, Optional parameters) throws Exception {
        Optional headers = Optional.of(new SSCoreHttpRequest.Headers(Map.of("X-Greeting", "hello")));
        return new SSCoreHttpRequest(new URL(url), method, headers, parameters, false,
                new SSCoreHttpRequest.Timeout(5000), new SSCoreHttpRequest.Timeout(5000), 1);
    }

    /**
     * The future completes with the first Result passed to the listener; CompletableFuture ignores
     * any later completion.
     */
    private static CompletableFuture<Result> send(SSCoreHttpClient client, SSCoreHttpRequest request) {
        CompletableFuture<Result> result = new CompletableFuture<>();
        client.request(request, result::complete);
        return result;
    }

    /**
     * A failure prints as error plus Error.toString, for example error ERROR_STATUS_CODE 404. A
     * success reads the whole body stream as UTF-8, which consumes it.
     */
    private static String body(Result result) throws Exception {
        if (!result.isSuccess()) return "error " + result.error();
        return new String(((Response) result.value()).body.readAllBytes(), StandardCharsets.UTF_8);
    }
}
