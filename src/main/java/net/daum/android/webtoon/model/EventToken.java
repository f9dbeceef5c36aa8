/*
 * Fetches an event token string through the injected EventTokenRestClient and turns runtime
 * failures into WebtoonException.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.EventTokenRestClient;
import net.daum.android.webtoon.dao.RestClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventToken implements Serializable {

    private static final long serialVersionUID = 5721530403080200144L;
    private static final transient Logger logger = LoggerFactory.getLogger(EventToken.class);

    public static final transient int CONNECTION_TIMEOUT = 2000;
    public static final transient int READ_TIMEOUT = 2000;

    @RestClient
    protected static EventTokenRestClient eventTokenRestClient;

    /**
     * The debug log records only whether a token arrived, never its value; a null token is
     * returned as is.
     */
    public static String get() throws WebtoonException {
        try {
            String eventToken = eventTokenRestClient.get();
            logger.debug("get() : token received = {}", eventToken != null);
            return eventToken;
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
}
