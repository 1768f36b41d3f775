// Stand-in for xUtils 2 (com.lidroid.xutils.http.client.HttpRequest): only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
