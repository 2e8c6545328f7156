/*
 * Parses a "gauth|"-prefixed JSON string into an object holding its "token" string and "auth" map.
 */
package app.auth;

import java.io.IOException;
import java.util.Map;

/** Token and auth data parsed from a string prefixed with "gauth|". */
public class GauthToken {
    private final String token;
    private final Map<String, Object> auth;

    public GauthToken(String token, Map<String, Object> auth) {
        this.token = token;
        this.auth = auth;
    }

    public static GauthToken parse(String obj) {
        if (!obj.startsWith("gauth|")) return null;
        // Six is the length of "gauth|", so only the JSON text is passed on; e.g. "gauth|{...}"
        // leaves "{...}".
        obj = obj.substring(6);
        try {
            Map<String, Object> map = JsonMapper.parseJson(obj);
            // A missing key gives a null field, and a value of another type fails the cast with
            // ClassCastException.
            String token = (String) map.get("token");
            Map<String, Object> auth = (Map<String, Object>) map.get("auth");
            return new GauthToken(token, auth);
        } catch (IOException e) {
            throw new RuntimeException("Failed to parse gauth token", e);
        }
    }

    public Map<String, Object> getAuth() {
        return auth;
    }

    public String getToken() {
        return token;
    }
}
