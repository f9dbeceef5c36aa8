package net.daum.mf.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain HTTP GET: requestGet sends the request, openContentStream gives the answer's body.
 */
public class WebClient {
    private static final int TIMEOUT_MS = 15000;

    private String userAgent;
    private HttpURLConnection connection;

    /** null keeps the platform's user agent. */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** True when the server answered 2xx. */
    public boolean requestGet(String url) throws IOException {
        if (connection != null) {
            connection.disconnect();
        }
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        int code = connection.getResponseCode();
        boolean ok = code >= 200 && code < 300;
        if (!ok) {
            connection.disconnect();
        }
        return ok;
    }

    /** The body of the last successful request; the caller closes it. */
    public InputStream openContentStream() throws IOException {
        if (connection == null) {
            throw new IllegalStateException("no request sent");
        }
        return connection.getInputStream();
    }
}
