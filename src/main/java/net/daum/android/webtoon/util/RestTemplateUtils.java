package net.daum.android.webtoon.util;

import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * Sets the connect and read timeouts of a rest client's RestTemplate.
 */
public class RestTemplateUtils {

    /** Milliseconds. */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 10000;
    public static final int DEFAULT_READ_TIMEOUT = 15000;

    private RestTemplateUtils() {
    }

    public static void setDefaultTimeout(RestTemplate restTemplate) {
        setTimeout(restTemplate, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * Keeps the template's request factory when it is the plain one; otherwise it is replaced by a
     * plain one with these timeouts.
     */
    public static void setTimeout(RestTemplate restTemplate, int connectionTimeout, int readTimeout) {
        if (restTemplate == null) {
            return;
        }
        ClientHttpRequestFactory current = restTemplate.getRequestFactory();
        SimpleClientHttpRequestFactory factory = current instanceof SimpleClientHttpRequestFactory
                ? (SimpleClientHttpRequestFactory) current : new SimpleClientHttpRequestFactory();
        factory.setConnectTimeout(connectionTimeout);
        factory.setReadTimeout(readTimeout);
        restTemplate.setRequestFactory(factory);
    }
}
