/*
 * Collects a method, URL, query parameters, header values and optional multipart parts; execute
 * then sends them synchronously through one shared OkHttp client and wraps the reply in an
 * HttpResponse. The add methods return this for chaining, and execute rebuilds the request from
 * the current state on each call.
 */
package app.http;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.MediaType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpRequest {
  /**
   * Shared by every instance, so the 10-second connect timeout applies to all requests.
   */
  private static final OkHttpClient client =
      new OkHttpClient()
          .newBuilder()
          .connectTimeout(10000L, TimeUnit.MILLISECONDS)
          .build();

  private final HttpMethod method;
  private final String url;
  /**
   * Must not be null; parameters are added to the URL in this map's iteration order.
   */
  private final Map<String, String> queryParams;
  private final Map<String, String> formFields;

  private MultipartBody.Builder multipartBuilder = null;

  public HttpRequest(HttpMethod method, String url, Map<String, String> queryParams) {
    this.method = method;
    this.url = url;
    this.queryParams = queryParams;
    this.formFields = new HashMap<>();
  }

  private Request buildRequest() {
    // Sends Cache-Control: no-cache, so any cache must revalidate with the server before its
    // response is used.
    Request.Builder requestBuilder = new Request.Builder()
        .cacheControl(
            new okhttp3.CacheControl.Builder().noCache().build()
        );

    // HttpUrl.parse returns null for a malformed URL, which makes newBuilder throw
    // NullPointerException.
    HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(url).newBuilder();
    for (Map.Entry<String, String> entry : this.queryParams.entrySet()) {
      String name = entry.getKey();
      String value = entry.getValue();
      httpUrlBuilder = httpUrlBuilder.addQueryParameter(name, value);
    }

    requestBuilder = requestBuilder.url(httpUrlBuilder.build());


    // Despite the name, form fields become request headers; header() replaces any earlier value of
    // the same name.
    for (Map.Entry<String, String> entry : this.formFields.entrySet()) {
      String name = entry.getKey();
      String value = entry.getValue();
      requestBuilder = requestBuilder.header(name, value);
    }

    // With no parts the body is null; OkHttp rejects a null body for POST and PUT and any body for
    // GET, so parts must suit the method.
    MultipartBody requestBody = (multipartBuilder == null) ? null : multipartBuilder.build();
    return requestBuilder.method(this.method.name(), requestBody).build();
  }

  public HttpResponse execute() throws IOException {
    Request request = buildRequest();
    Response response = client.newCall(request).execute();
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
    // A HashMap, so a repeated key keeps only its last value and insertion order is lost.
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

  private MultipartBody.Builder getOrCreateMultipartBuilder() {
    if (multipartBuilder == null) {
      multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    }
    return multipartBuilder;
  }

  public HttpRequest addStringPart(String name, String value) {
    multipartBuilder = getOrCreateMultipartBuilder().addFormDataPart(name, value);
    return this;
  }

  public HttpRequest addFilePart(String name, String fileName, String mediaType, File file) {
    // The file is read when the request is sent, not here; MediaType.parse returns null for a
    // malformed type string.
    RequestBody fileBody = RequestBody.create(MediaType.parse(mediaType), file);
    multipartBuilder = getOrCreateMultipartBuilder().addFormDataPart(name, fileName, fileBody);
    return this;
  }
}
