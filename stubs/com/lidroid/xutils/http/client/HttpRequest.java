// Stands in for xUtils 2's HttpRequest, of which only the HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
