/*
 * Records the use of a content item through a static REST client. Failures of any kind are logged,
 * printed and rethrown as WebtoonException, so callers must handle them.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.ContentUseRestClient;
import net.daum.android.webtoon.dao.RestClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 컨텐츠 사용 Model
 */
public class ContentUse implements Serializable {
	
    private static final long serialVersionUID = -1305121168131193680L;

    private static final transient Logger logger = LoggerFactory.getLogger(ContentUse.class);

    @RestClient
    protected static ContentUseRestClient contentUseRestClient;
    
    /**
     * Catches Exception rather than only RuntimeException, so checked exceptions the client may
     * throw are wrapped as well.
     */
    public static void use(final String contentType, final long contentId) throws WebtoonException {
        try {
            contentUseRestClient.create(contentType, contentId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            e.printStackTrace();
            throw new WebtoonException(e);
        }
    }
}
