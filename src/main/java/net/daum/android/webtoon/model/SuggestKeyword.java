package net.daum.android.webtoon.model;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.RestClient;
import net.daum.android.webtoon.dao.SuggestKeywordRestClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 연관 검색어 Model입니다.
 * 단말기와 멜론같이 서로 연관은 있지만 직접적인 키워드는 아닌 키워드를 검색합니다.
 * 
 */
public class SuggestKeyword extends Keyword {

	/**
	 * Extends Keyword, so each suggestion carries the Keyword fields.
	 */
	private static final long serialVersionUID = -2803243432601547384L;

	private static final transient Logger logger = LoggerFactory.getLogger(SuggestKeyword.class);

	@RestClient
	protected static SuggestKeywordRestClient suggestKeywordRestClient;
	
	/**
	 * 연관 검색어를 가져옵니다.
	 * 
	 * @param searchKeyword 검색 키워드
	 * @return ModelList<SuggestKeyword> 연관 검색어
	 * @throws WebtoonException
	 */
	public static ModelList<SuggestKeyword> findAllBySearchKeyword(String searchKeyword) throws WebtoonException {
		// Runtime failures from the client become WebtoonException, matching the other model
		// lookups.
		try {
			return suggestKeywordRestClient.findAllBySearchKeyword(searchKeyword);
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
}
