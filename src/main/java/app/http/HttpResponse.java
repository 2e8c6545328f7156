/*
 * Holds the status code, body text and headers taken from an OkHttp response by fromResponse.
 */
package app.http;

import okhttp3.Response;
import okhttp3.Headers;

import java.io.IOException;

public class HttpResponse {
  private int statusCode;
  private String body;
  private Headers headers;

  HttpResponse(int statusCode, String body, Headers headers) {
    this.statusCode = statusCode;
    this.body = body;
    this.headers = headers;
  }

  /**
   * The whole body is read into one string here; body is null when body() returns null.
   */
  static HttpResponse fromResponse(Response response) throws IOException {
    String body =
        (response.body() == null)
            ? null
            : response.body().string();
    return new HttpResponse(response.code(), body, response.headers());
  }

  public String getBody() {
    return body;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getHeader(String name) {
    // Names match case-insensitively; with repeated names the last value wins, and an absent name
    // gives null.
    return headers.get(name);
  }
}
