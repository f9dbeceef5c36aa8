/*
 * ORMLite table of viewer positions holding a generated id, an auto-refreshed foreign reference to
 * a webtoon or leaguetoon episode, the page and the content type.
 */
package net.daum.android.webtoon.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 로컬 DB용 뷰어 정보의 모델입니다.
 * 
 */
@DatabaseTable
public class ViewerHistory implements Serializable {

	private static final long serialVersionUID = 4275098869471328463L;

	@DatabaseField(generatedId = true)
	public long id;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	public Episode episode;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	public LeaguetoonEpisode leaguetoonEpisode;

	@DatabaseField
	public int page;
	
	@DatabaseField
	public String contentType;
	
	public long contentId;

	public float relativeX;
	public float relativeY;
	
	/**
	 * Null or empty contentType counts as a webtoon episode; otherwise only the exact text
	 * webtoonEpisode does.
	 */
	public boolean isWebtoonEpisode() {
		if (TextUtils.isEmpty(contentType)) {
			return true;
		}
		
		if ("webtoonEpisode".equals(contentType)) {
			return true;
		}
		return false;
	}
}
