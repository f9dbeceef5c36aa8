/*
 * Wraps a Spring ClientHttpResponse so its body can be read more than once. The first getBody call
 * drains the wrapped stream into memory, and later calls replay those bytes. Status, headers and
 * close pass straight through.
 */
package net.daum.android.webtoon.dao.httpInterceptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;

/**
 * A response whose body is read once and kept, so that it can be read again after logging.
 */
final class BufferingClientHttpResponseWrapper implements ClientHttpResponse {

    private final ClientHttpResponse response;
    /**
     * Null until the first getBody; after that it holds the whole body.
     */
    private byte[] body;

    BufferingClientHttpResponseWrapper(ClientHttpResponse response) {
        this.response = response;
    }

    @Override
    public HttpStatus getStatusCode() throws IOException {
        return response.getStatusCode();
    }

    @Override
    public int getRawStatusCode() throws IOException {
        return response.getRawStatusCode();
    }

    @Override
    public String getStatusText() throws IOException {
        return response.getStatusText();
    }

    @Override
    public HttpHeaders getHeaders() {
        return response.getHeaders();
    }

    @Override
    public InputStream getBody() throws IOException {
        if (body == null) {
            InputStream in = response.getBody();
            // A null stream is kept as an empty array, so later calls never read the wrapped
            // response again.
            body = in == null ? new byte[0] : IOUtils.toByteArray(in);
        }
        // Each call gets a new stream, so every reader starts at the first byte.
        return new ByteArrayInputStream(body);
    }

    @Override
    public void close() {
        response.close();
    }
}
