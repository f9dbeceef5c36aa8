/*
 * Creates and clears episode bookmarks through a static REST client and converts bookmark
 * positions between server and client scales. Both REST methods report true only when the response
 * data is exactly "success". Any RuntimeException from the call, including one from a null client,
 * becomes a WebtoonException.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.BookmarkRestClient;
import net.daum.android.webtoon.dao.RestClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Episode Bookmark 정보.
 */
public class Bookmark implements Serializable {

	private static final long serialVersionUID = 8689736583622560136L;
	
	/**
	 * Compared with equals against the response data, so any other reply, null included, reads as
	 * failure.
	 */
	private static final transient String SUCCESS_RESULT_CODE = "success";
	
	public static final float MAX_BOOKMARK_PAGE = 1000000f;

    @RestClient
    protected static BookmarkRestClient bookmarkRestClient;
	
    private static final transient Logger logger = LoggerFactory.getLogger(Bookmark.class);

	public int id;

	public Episode webtoonEpisode;

    /**
     * Returns false for any reply other than exactly "success", including null data.
     */
    public static boolean create(final long episodeId, final int page) throws WebtoonException {
        try {
        	String returnValue = bookmarkRestClient.create(episodeId, page).data;
        	return SUCCESS_RESULT_CODE.equals(returnValue);
        } catch(RuntimeException re) {
        	throw new WebtoonException(re);
        }
    }
    
    public static boolean removeAll() throws WebtoonException {
    	try {
    		String returnValue = bookmarkRestClient.removeAll().data;
    		return SUCCESS_RESULT_CODE.equals(returnValue);
    	} catch(RuntimeException re) {
    		throw new WebtoonException(re);
    	}
    }

    // 서버에서는 백만분율로 위치를 저장한다. 0 ~ 1,000,000
    // Client에서는 0 ~ 1로 위치를 받는다.
    public static float getRelativePage(long page) {

        // Uses float division, so 250000 gives 0.25. Values above 1,000,000 are not clamped and
        // give results above 1.
        return page / MAX_BOOKMARK_PAGE;
    }
    
    //Client 0 ~ 1 -> 서버 0 ~ 1,000,000 으로 변환
    public static int getPage(final double relativePage) {
    	// The cast truncates toward zero, so 0.1234567 gives 123456 rather than 123457. Input
    	// outside the range 0 to 1 passes through unclamped, so 1.5 gives 1500000.
    	return (int)(MAX_BOOKMARK_PAGE * relativePage);
    }
    
}
