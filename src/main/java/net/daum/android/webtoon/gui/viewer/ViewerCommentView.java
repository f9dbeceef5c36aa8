/*
 * Shows up to five best comments under a viewer episode, plus a write button that opens the
 * comment screen. It handles two content kinds, a regular Episode and a LeaguetoonEpisode, and
 * each has its own updateView and factory. A factory builds the view only when there are best
 * comments, then fills it through updateView. The episode stored by updateView is read later by
 * showCommentActivity, which prefers a regular Episode when one is set.
 */
package net.daum.android.webtoon.gui.viewer;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.model.Comment;
import net.daum.android.webtoon.model.CommentList;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.service.DaumLoginService;
import net.daum.android.webtoon.service.LoginService;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.SimpleLoginListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.CollectionUtils;

@Deprecated
@EViewGroup(R.layout.viewer_comment)
public class ViewerCommentView extends RelativeLayout {
	
    /**
     * Kept from the constructor for the color lookup in blockNightModeBug.
     */
    private final Context context;
    /**
     * Set only by the Episode version of updateView; when it is non-null, showCommentActivity
     * takes the regular branch.
     */
    private Episode episode;
    /**
     * Set only by the LeaguetoonEpisode version of updateView; read when episode is null.
     */
    private LeaguetoonEpisode leaguetoonEpisode;
    
    @ViewById
    protected Button viewerCommentWriteButton;
    
    @ViewById
    protected LinearLayout commentItemLinearLayout;
	
    @Bean(DaumLoginService.class)
    protected LoginService loginService;

    @Bean
    protected DaumLoginListener daumLoginListener;
    
    @Bean
    protected PreventMultiClickUtils preventMultiClickUtils;
    
	public ViewerCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ViewerCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ViewerCommentView(Context context) {
		super(context);
		this.context = context;
	}
    
    /**
     * Bound to viewerCommentWriteButton by name. It casts getContext() to Activity for the login
     * prompt, so the view must be built with an Activity context.
     */
    @Click
    protected void viewerCommentWriteButtonClicked() {
    	preventMultiClickUtils.apply(viewerCommentWriteButton);
        
        // 댓글 미로그인시 로그인 처리
        if (loginService.showLoginIfNeeded((Activity) getContext(), new SimpleLoginListener() {

			@Override
			public void onLoginSuccess(final LoginStatus status) {
				// Runs after a successful login, so the write screen opens without a second tap.
				showCommentActivity();
			}
		})) {
			// Reached when showLoginIfNeeded returns true. On the other path the screen opens only
			// from onLoginSuccess, so a login that never succeeds opens nothing.
			showCommentActivity();
		}
    }

	/**
	 * Opens CommentActivity_ straight into writing mode, so updateView must have run first. When
	 * episode is null it reads the leaguetoonEpisode fields instead. The leaguetoon intent sets
	 * ContentType.leaguetoonEpisode, uses the league comment's articleId and passes no nickname.
	 */
	public void showCommentActivity() {
		if (episode != null) {
	        CommentActivity_.intent(getContext())
				.articleId(episode.articleId)
				.webtoonId(episode.webtoon.id)
				.nickname(episode.webtoon.nickname)
				.webtoonTitle(episode.webtoon.title)
				.episodeTitle(episode.title)
				.isDirectWrite(true)
				.start();
		} else {
			CommentActivity_.intent(getContext())
				.contentType(ContentType.leaguetoonEpisode)
				.articleId(leaguetoonEpisode.leaguetoonComment.articleId)
				.webtoonId(leaguetoonEpisode.leaguetoon.id)
				.webtoonTitle(leaguetoonEpisode.leaguetoon.title)
				.episodeTitle(leaguetoonEpisode.title)
				.isDirectWrite(true)
				.start();
		}
	}
    
    public void updateView(final Episode episode, final CommentList commentList) {
    	this.episode = episode;
    	
    	// Clearing first lets the child count below act as the loop counter. A second updateView
    	// call replaces the list instead of appending to it.
    	commentItemLinearLayout.removeAllViews();

    	if (commentList != null) {
	    	final ArrayList<Comment> commentArrayList = commentList.bestComments;
	    	for (Comment comment : commentArrayList) {
	    		// Stops at five items. For example, with eight best comments, items 0 to 4 are
	    		// added and the loop breaks when the count reaches 5.
	    		if (commentItemLinearLayout.getChildCount() >= 5) {
	    			break;
	    		}
	            final ViewerCommentItemView itemView = ViewerCommentItemView_.build(getContext());
	            itemView.setComment(comment);
	        	commentItemLinearLayout.addView(itemView);
	        	// The listener goes on the container rather than on each item, and every pass sets
	        	// it again with the same target. A tap anywhere on the shown comments opens the
	        	// comment screen in read mode, without isDirectWrite. It is set only when at least
	        	// one comment is added.
	        	commentItemLinearLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
				        CommentActivity_.intent(getContext())
							.articleId(episode.articleId)
							.webtoonId(episode.webtoon.id)
							.nickname(episode.webtoon.nickname)
							.webtoonTitle(episode.webtoon.title)
							.episodeTitle(episode.title)
							.start();
					}
				});
	    	}
    	}

    	// Runs even when commentList is null, so the background color is set on every update.
    	blockNightModeBug();
    }
    
    /**
     * Mirrors the Episode version, but stores leaguetoonEpisode, and its tap listener opens the
     * comment screen with the leaguetoon content type and the league comment's articleId.
     */
    public void updateView(final LeaguetoonEpisode leaguetoonEpisode, final CommentList commentList) {
    	this.leaguetoonEpisode = leaguetoonEpisode;
    	
    	commentItemLinearLayout.removeAllViews();

    	if (commentList != null) {
	    	final ArrayList<Comment> commentArrayList = commentList.bestComments;
	    	for (Comment comment : commentArrayList) {
	    		if (commentItemLinearLayout.getChildCount() >= 5) {
	    			break;
	    		}
	            final ViewerCommentItemView itemView = ViewerCommentItemView_.build(getContext());
	            itemView.setComment(comment);
	        	commentItemLinearLayout.addView(itemView);
	        	commentItemLinearLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
				        CommentActivity_.intent(getContext())
							.contentType(ContentType.leaguetoonEpisode)
							.articleId(leaguetoonEpisode.leaguetoonComment.articleId)
							.webtoonId(leaguetoonEpisode.leaguetoon.id)
							.webtoonTitle(leaguetoonEpisode.leaguetoon.title)
							.episodeTitle(leaguetoonEpisode.title)
							.start();
					}
				});
	    	}
    	}
    	
    	blockNightModeBug();
    }
    
    /**
     * Called at the end of both updateView versions to reset the list's background color from a
     * color resource, using the context stored at construction.
     */
    private void blockNightModeBug() {
        // 야간모드 대응
        commentItemLinearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.viewer_grey_backgorund));
    }
    
    /**
     * Returns null unless the episode has a non-null commentList with at least one best comment,
     * so callers must handle a missing view. Otherwise it builds through ViewerCommentView_, which
     * inflates the layout before updateView touches the list.
     */
    public static ViewerCommentView createCommentView(final Context context, final Episode episode) {
        ViewerCommentView viewerCommentView = null;
        if (episode != null && episode.commentList != null && !CollectionUtils.isEmpty(episode.commentList.bestComments)) {
            viewerCommentView = ViewerCommentView_.build(context);
            viewerCommentView.updateView(episode, episode.commentList);
		}
        return viewerCommentView;
    }
    
    /**
     * Same rules as the Episode factory, applied to a LeaguetoonEpisode.
     */
    public static ViewerCommentView createCommentView(final Context context, final LeaguetoonEpisode leaguetoonEpisode) {
        ViewerCommentView viewerCommentView = null;
        if (leaguetoonEpisode != null && leaguetoonEpisode.commentList != null && !CollectionUtils.isEmpty(leaguetoonEpisode.commentList.bestComments)) {
            viewerCommentView = ViewerCommentView_.build(context);
            viewerCommentView.updateView(leaguetoonEpisode, leaguetoonEpisode.commentList);
		}
        return viewerCommentView;
    }
}
