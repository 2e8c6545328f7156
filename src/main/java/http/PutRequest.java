/*
 * HttpRequest with the method fixed to PUT. The second and fourth arguments fill the slots where
 * PostRequest passes its tag and body.
 */
package http;

import app.http.HttpMethod;
import app.http.RequestFactory;

public class PutRequest extends HttpRequest {
    public PutRequest(String url, String serviceUID, RequestFactory callback, String tag) {
        super(url, serviceUID, callback, HttpMethod.PUT, tag);
    }
}
