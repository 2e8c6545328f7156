/*
 * Checks HttpClientHelper's routing against a local JDK HTTP server. Without the base property a
 * URL is returned unchanged. With the property set, the original host and path are placed under
 * the base, so the server sees "/api.example.com/v1?lat=1". A 500 status makes fetchBody return
 * null.
 */
package mobi.meldalio.weatherapi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class HttpClientHelperTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // The property is a JVM-wide system property, so it is cleared to keep routing from
        // leaking into other tests.
        System.clearProperty(HttpClientHelper.BASE_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void theBaseSettingRoutesHostAndPathAndAnErrorStatusGivesNull() throws Exception {
        assertEquals("https://api.example.com/v1?lat=1", HttpClientHelper.route("https://api.example.com/v1?lat=1"));

        // Port 0 lets the system pick a free port, which is read back when the base is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context matches because the routed path begins with the original host name.
        server.createContext("/api.example.com/", exchange -> {
            boolean fail = exchange.getRequestURI().getPath().endsWith("/fail");
            byte[] body = ("seen " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            // The "/fail" path gets status 500, which is what the null assert relies on; other
            // paths get 200 and echo the request URI.
            exchange.sendResponseHeaders(fail ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(HttpClientHelper.BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        assertEquals("seen /api.example.com/v1?lat=1", HttpClientHelper.getInstance().fetchBody("https://api.example.com/v1?lat=1"));
        assertNull(HttpClientHelper.getInstance().fetchBody("https://api.example.com/fail"));
    }
}
