// Stand-in for com.albetor.sdk.instrumentation.HttpInstrumentation (the monitoring agent's HTTP
// hooks, not served by any registry): pass-throughs that do what the plain calls do.
package com.albetor.sdk.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class HttpInstrumentation {

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public static URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
