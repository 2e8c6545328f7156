package app.http;

import f9.f0_2;
import f9.w_2;

import java.io.IOException;

public class HttpResponse {
  private int statusCode;
  private String body;
  private w_2 headers;

  HttpResponse(int statusCode, String body, w_2 headers) {
    this.statusCode = statusCode;
    this.body = body;
    this.headers = headers;
  }

  /**
   * The whole body is read into one string here; body is null when a() returns null.
   */
  static HttpResponse fromResponse(f0_2 response) throws IOException {
    String body =
        (response.a() == null)
            ? null
            : response.a().l();
    return new HttpResponse(response.l(), body, response.I());
  }

  public String getBody() {
    return body;
  }

  public int getStatusCode() {
    return statusCode;
  }

  /**
   * Looks up the header in the headers stored at construction.
   */
  public String getHeader(String name) {
    return headers.b(name);
  }
}
