package app.http;

import f9.a0_2;
import f9.b0_2;
import f9.d0_2;
import f9.e0_2;
import f9.f0_2;
import f9.x_2;
import f9.z_2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpRequest {
  /**
   * One client shared by every request, with a 10000 ms timeout.
   */
  private static final b0_2 client =
      new b0_2()
          .D()
          .b(10000L, TimeUnit.MILLISECONDS)
          .a();

  private final HttpMethod method;
  private final String url;
  private final Map<String, String> queryParams;
  private final Map<String, String> formFields;

  /**
   * Stays null until a part is added; a request without parts is sent with no body.
   */
  private a0_2.a_2 multipartBuilder = null;

  /**
   * queryParams is kept without a copy; later changes to the map reach this request, and a null
   * map fails when the request is built.
   */
  public HttpRequest(HttpMethod method, String url, Map<String, String> queryParams) {
    this.method = method;
    this.url = url;
    this.queryParams = queryParams;
    this.formFields = new HashMap<>();
  }

  private d0_2 buildRequest() {
    d0_2.a_2 requestBuilder = new d0_2.a_2()
        .c(
            new f9.d_2.a_2().d().a()
        );

    x_2.a_2 httpUrlBuilder = x_2.l(url).j();
    // Parameters are appended in the map's iteration order.
    for (Map.Entry<String, String> entry : this.queryParams.entrySet()) {
      String name = entry.getKey();
      String value = entry.getValue();
      httpUrlBuilder = httpUrlBuilder.a(name, value);
    }

    requestBuilder = requestBuilder.n(httpUrlBuilder.b());


    for (Map.Entry<String, String> entry : this.formFields.entrySet()) {
      String name = entry.getKey();
      String value = entry.getValue();
      requestBuilder = requestBuilder.e(name, value);
    }

    // The body is built from the parts added so far.
    a0_2 requestBody = (multipartBuilder == null) ? null : multipartBuilder.d();
    return requestBuilder.g(this.method.name(), requestBody).b();
  }

  /**
   * Blocks until the response arrives; IOException from the call propagates.
   */
  public HttpResponse execute() throws IOException {
    d0_2 request = buildRequest();
    f0_2 response = client.E(request).e();
    return HttpResponse.fromResponse(response);
  }

  /**
   * Adds a named value that is set on the request builder.
   *
   * @param key the key of the field
   * @param value the value of the field
   * @return this request
   */
  public HttpRequest addFormField(String key, String value) {
    // A repeated key replaces the earlier value.
    formFields.put(key, value);
    return this;
  }

  /**
   * Adds a named value that is set on the request builder.
   *
   * @param entry the field to add
   * @return this request
   */
  public HttpRequest addFormField(Map.Entry<String, String> entry) {
    return addFormField(entry.getKey(), entry.getValue());
  }

  public String getMethodName() {
    return method.name();
  }

  /**
   * Created on first use with one fixed form type, so every later part goes into the same body.
   */
  private a0_2.a_2 getOrCreateMultipartBuilder() {
    if (multipartBuilder == null) {
      multipartBuilder = new a0_2.a_2().e(a0_2.i);
    }
    return multipartBuilder;
  }

  public HttpRequest addStringPart(String name, String value) {
    multipartBuilder = getOrCreateMultipartBuilder().a(name, value);
    return this;
  }

  public HttpRequest addFilePart(String name, String fileName, String mediaType, File file) {
    e0_2 fileBody = e0_2.c(z_2.f(mediaType), file);
    multipartBuilder = getOrCreateMultipartBuilder().b(name, fileName, fileBody);
    return this;
  }
}
