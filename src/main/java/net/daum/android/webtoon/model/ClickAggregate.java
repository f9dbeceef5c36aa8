/*
 * Sends a content-view record to the click REST client.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.dao.ClickRestClient;
import net.daum.android.webtoon.dao.RestClient;

/**
 * 집계 Model.
 */
public class ClickAggregate implements Serializable {

	private static final long serialVersionUID = 4052365078679821591L;

	@RestClient
    protected static ClickRestClient clickRestClient;

	/**
	 * Catches and prints every exception, including one from a missing client, so callers never
	 * learn of a failure.
	 */
	public static void contentView(String contentType, long contentId, int age, String gender, String uuid, String version) {
		try {
			clickRestClient.contentView(contentType, contentId, age, gender, uuid, version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
}
