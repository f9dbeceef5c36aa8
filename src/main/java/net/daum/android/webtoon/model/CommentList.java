/*
 * Fetches a page of comments for an article through a static REST client. It returns the
 * response's result field, which holds the total count, best comments and regular comments.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.ArrayList;

import net.daum.android.webtoon.dao.CommentListRestClient;
import net.daum.android.webtoon.dao.RestClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 댓글 목록.
 */
public class CommentList implements Serializable {

	private static final long serialVersionUID = 8361805828374914408L;

    private static final transient Logger logger = LoggerFactory.getLogger(CommentList.class);

    @RestClient
    protected static CommentListRestClient commentListRestClient;

	public long totalCommentCount;

	public ArrayList<Comment> bestComments;

	public ArrayList<Comment> comments;
	
	public enum ArticleType {
		webtoon, webtoon_ep, league, league_ep, event
	}

	public enum CommentListSortType {
		rc,
		depth
	}

	/**
	 * No exception is caught here, so a RuntimeException from the client, or a
	 * NullPointerException from a null client or response, reaches the caller unwrapped.
	 */
	public static CommentList findAll(final ArticleType articleType, final long articleId, final int page, final int pageSize, final boolean isBest, final CommentListSortType sortType) {
		return commentListRestClient.findAll(articleType, articleId, page, pageSize, isBest, sortType).result;
	}

}
