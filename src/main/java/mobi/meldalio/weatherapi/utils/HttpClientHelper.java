package mobi.meldalio.weatherapi.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP GET for the weather sources. When the system property "sunrise.http.base" is set
 * (for example to http://127.0.0.1:8080), a request for https://HOST/PATH?QUERY goes to
 * BASE/HOST/PATH?QUERY instead; unset, the real URL is called. Spaces, control characters and
 * non-ASCII text are sent percent-encoded as UTF-8; what is already encoded stays as it is.
 */
public class HttpClientHelper {
    public static final String BASE_PROPERTY = "sunrise.http.base";

    private static HttpClientHelper instance;

    public static synchronized HttpClientHelper getInstance() {
        if (instance == null) {
            instance = new HttpClientHelper();
        }
        return instance;
    }

    static String route(String url) {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        return base + "/" + (scheme >= 0 ? url.substring(scheme + 3) : url);
    }

    static String encode(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            out.append(c <= 0x20 || c >= 0x7f ? String.format("%%%02X", c) : String.valueOf((char) c));
        }
        return out.toString();
    }

    /** The response body on a 2xx status; null on any other status or a failed request. */
    public String fetchBody(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(encode(route(url))).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public String fetchBodyOrLimit(String url) {
        return fetchBody(url);
    }
}
