/*
 * Supplies the default keywords shown in the search input, either fetched from the server or read
 * from a JSON file bundled in the app assets; both paths return a ModelList through
 * ModelList.findAllForAll. The asset path reads the file as text and hands it over with modelType
 * for parsing, while the constructor builds an entry locally from drawables instead of JSON.
 */
package net.daum.android.webtoon.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Type;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.RestClient;
import net.daum.android.webtoon.dao.SearchOperationKeywordRestClient;

import org.apache.commons.io.IOUtils;

/**
 * 검색어 입력창의 기본 노출 키워드 데이터 모델입니다.
 * 
 */
public class SearchOperationKeyword implements Serializable {

	private static final long serialVersionUID = 1140082195844012113L;
	/**
	 * Gson type token that keeps the generic ModelList<SearchOperationKeyword> type, which erasure
	 * would otherwise lose when the asset JSON is parsed.
	 */
	private static final transient Type modelType = new TypeToken< ModelList<SearchOperationKeyword> >(){}.getType();
	private static final transient String FIND_ALL_FROM_ASSETS_JSON_FILE_NAME = "resources/searchOperationKeyword/list_keyword.json";
	
	@RestClient
	protected static SearchOperationKeywordRestClient searchOperationKeywordRestClient;

	// JSON 순서대로 생성자를 맞춰야 합니다.
	public int id;						// 검색어 입력창의 기본 노출 키워드 ID
    public String name;		              // 이름
	public Keyword keyword;				// 키워드 정보
	public Image androidOffImage;     		// 안드로이드 OFF 상태 아이콘 이미지
	public Image androidOnImage;     	// 안드로이드 ON 상태 아이콘 이미지
	
    /**
     * Wraps the keyword text in a new Keyword and each drawable in its own Image; the off drawable
     * fills only offDrawableImage and the on drawable only onDrawableImage.
     */
    public SearchOperationKeyword(final String name,
    							  final String keyword,
    							  final Drawable androidOffImage, 
    							  final Drawable androidOnImage) {
    	this.name = name;
    	Keyword tempKeyword = new Keyword();
    	tempKeyword.keyword = keyword;
    	this.keyword = tempKeyword;
    	Image tempOffImage = new Image();
    	tempOffImage.offDrawableImage = androidOffImage;
    	this.androidOffImage = tempOffImage;
    	Image tempOnImage = new Image();
    	tempOnImage.onDrawableImage = androidOnImage;
    	this.androidOnImage = tempOnImage;
    }

	public static ModelList<SearchOperationKeyword> findAll() throws WebtoonException {
		return ModelList.findAllForAll(searchOperationKeywordRestClient.findAll());
	}
	
	public static ModelList<SearchOperationKeyword> findAllFromAssets(final Context context) throws WebtoonException {
		return ModelList.findAllForAll(new JsonStringFinder() {
			@Override
			public String find() throws IOException {
				// Opening throws IOException if the asset is missing; finally closes the stream
				// even when reading fails.
				final InputStream in = context.getAssets().open(FIND_ALL_FROM_ASSETS_JSON_FILE_NAME);
				try {
					return IOUtils.toString(in, "UTF-8");
				} finally {
					in.close();
				}
			}
		}, modelType);
	}

}
