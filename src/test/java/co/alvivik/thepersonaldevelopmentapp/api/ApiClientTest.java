/*
 * Runs ApiClient's GET against a JDK HttpServer on loopback, with no app classes started. Each
 * test points api.base.url at the server's port and sends a request with callbacks, then polls
 * until a callback has set its AtomicReference. The handler sends 200 with a JSON body only for
 * paths ending in /Welcome_Screen_Report and 404 for all others. It records each query string, so
 * a test can check which parameters were sent.
 */
package co.alvivik.thepersonaldevelopmentapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ApiClient's reply and error branches against a loopback HTTP handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    /**
     * A new server is started for each test and stopped after it.
     */
    private HttpServer server;
    /**
     * Set on the server's thread and read by the test thread, so it is held in an AtomicReference.
     */
    private final AtomicReference<String> query = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            // Paths ending in /Broken get a JSON error body, and every other failing path gets
            // plain text; both use status 404.
            boolean ok = exchange.getRequestURI().getPath().endsWith("/Welcome_Screen_Report");
            String error = exchange.getRequestURI().getPath().endsWith("/Broken") ? "{\"error\":\"down\"}" : "not here";
            byte[] body = (ok ? "{\"Welcome_Screen\":[]}" : error).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 404, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // The client's requests in these tests go to this base URL, so setting it sends them to
        // this server.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so that no later test sends requests to a server that has been stopped.
        System.clearProperty("api.base.url");
    }

    /**
     * Polls up to 200 times, 25 ms apart, which is about 5 s. Each round idles the main looper so
     * callbacks posted there can run.
     */
    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("no reply within 5 s", ref.get());
    }

    @Test
    public void getSendsDefaultsAndCallerParamsAndDeliversBody() throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        Bundle args = new Bundle();
        args.putString("Client_ID", "7");
        // A boolean parameter is added so the test can check it is left out of the query.
        args.putBoolean("Spotlight_Date", true);
        ApiClient.getInstance().get("/api/json/thepda/view/Welcome_Screen_Report", args, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {
                reply.set(payload);
            }

            @Override
            public void onError(String code, String message, int statusCode) {
                reply.set("error " + code);
            }
        });
        waitFor(reply);
        assertEquals("{\"Welcome_Screen\":[]}", reply.get());
        // Besides the caller's parameters, the query also has the default authtoken and raw=true.
        assertTrue(query.get().contains("authtoken=YOUR_AUTH_TOKEN"));
        assertTrue(query.get().contains("raw=true"));
        assertTrue(query.get().contains("Client_ID=7"));
        // only String values are sent
        assertTrue(!query.get().contains("Spotlight_Date"));
    }

    @Test
    public void plainTextAndJsonErrorBodiesReachOnErrorAsServerError() throws Exception {
        // Both error bodies reach onError with the code "Server Error" and the raw body, unparsed,
        // as the message.
        assertEquals("Server Error|not here", errorOf("/api/json/thepda/view/Nowhere"));
        assertEquals("Server Error|{\"error\":\"down\"}", errorOf("/api/json/thepda/view/Broken"));
    }

    private static String errorOf(String path) throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        // Null parameters are accepted and still send a request.
        ApiClient.getInstance().get(path, null, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String payload) {
                reply.set("success");
            }

            @Override
            public void onError(String code, String message, int statusCode) {
                reply.set(code + "|" + message);
            }
        });
        waitFor(reply);
        return reply.get();
    }
}
