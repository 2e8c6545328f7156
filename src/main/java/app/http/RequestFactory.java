/*
 * Each call returns a new HttpRequest with the given method, URL and query map.
 */
package app.http;

import java.util.Map;

// Factory to instantiate requests.
public class RequestFactory {
  public HttpRequest newRequest(HttpMethod method, String url, Map<String, String> queryParams) {
    return new HttpRequest(method, url, queryParams);
  }
}
