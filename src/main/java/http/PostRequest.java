/*
 * HttpRequest with the method fixed to POST; url, tag, handler and body are passed on unchanged.
 */
package http;

import app.http.HttpMethod;
import app.http.RequestFactory;

public class PostRequest extends HttpRequest {

    public PostRequest(String url, String tag, RequestFactory handler, String postData) {
        super(url, tag, handler, HttpMethod.POST, postData);
    }
}
