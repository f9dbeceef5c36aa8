/*
 * Hands each outgoing request to the rest of the chain and returns its response as is; a helper
 * can log a request's method, URI and response body.
 */
package net.daum.android.webtoon.dao.httpInterceptor;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class LoggingRequestInterceptor implements ClientHttpRequestInterceptor {
    private static final Logger logger = LoggerFactory.getLogger(LoggingRequestInterceptor.class);

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte body[], ClientHttpRequestExecution execution) throws IOException {
        ClientHttpResponse response = execution.execute(request, body);
        return response;
    }

    private ClientHttpResponse log(HttpRequest request, ClientHttpResponse response) throws IOException {
        // The body is read through this wrapper and the wrapper itself is returned, so a caller
        // reads the response through the same object that was logged.
        ClientHttpResponse responseCopy = new BufferingClientHttpResponseWrapper(response);

        try {
            logger.info("Http Method : {}", request.getMethod().name());
            logger.info("Http URI : {}", request.getURI().toString());

            // Line endings become LF before chunking, so chunk lengths count the normalised text.
            String bodyText = IOUtils.toString(responseCopy.getBody(), "UTF-8").replace("\r\n", "\n");
            int logNum = 1;
            // log the body in chunks of at most 3000 characters
            while (bodyText.length() > 0) {
                // For example a 7000-character body logs chunks 1 and 2 of 3000 characters and
                // chunk 3 of 1000; an empty body logs nothing.
                if (bodyText.length() > 3000) {
                    logger.info("Http Body Chunk " + logNum + " : " + bodyText.substring(0, 3000));
                    bodyText = bodyText.substring(3000);
                } else {
                    logger.info("Http Body Chunk " + logNum + " : " + bodyText);
                    bodyText = "";
                }
                logNum += 1;
            }
        } catch (Exception e) {
            // A failure while reading or logging is logged by message only, and the wrapper is
            // still returned.
            logger.error(e.getMessage());
        }

        return responseCopy;
    }
}
