/*
 * The verbs a request may use; HttpRequest sends the constant's name as the method string.
 */
package app.http;

public enum HttpMethod {
  GET, POST, PUT, DELETE
}
