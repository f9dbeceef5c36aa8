/*
 * Supplies the working form of LeaguetoonRankingVoteView. At construction it loads the message
 * strings and the AsyncProcessor. When onFinishInflate first runs, it inflates the layout, binds
 * the three views and attaches the vote click handler. build creates an instance and calls
 * onFinishInflate directly, so the view is ready without XML inflation. updateVoteCount is
 * redirected to the UI thread.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguetoonRankingVoteView_ extends
		LeaguetoonRankingVoteView implements HasViews, OnViewChangedListener {

	/**
	 * Guards inflation so the layout is added only once, even if onFinishInflate runs both from
	 * build and from the framework.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public LeaguetoonRankingVoteView_(Context context) {
		super(context);
		init_();
	}

	public LeaguetoonRankingVoteView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static LeaguetoonRankingVoteView build(Context context) {
		LeaguetoonRankingVoteView_ instance = new LeaguetoonRankingVoteView_(
				context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.viewer_ranking_vote, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	/**
	 * Swaps in this view's own notifier while registering the listener, then restores the previous
	 * one, so notifyViewChanged in onFinishInflate calls this view's onViewChanged. String fields
	 * are read here, before any inflation.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		Resources resources_ = getContext().getResources();
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		viewer_rankingVote_text = resources_
				.getString(R.string.viewer_rankingVote_text);
		viewer_rankingVoteResultMessage = resources_
				.getString(R.string.viewer_rankingVoteResultMessage);
		viewer_rankingVoteAllUsedMessage = resources_
				.getString(R.string.viewer_rankingVoteAllUsedMessage);
		viewer_rankingVoteOutOfDateMessage = resources_
				.getString(R.string.viewer_rankingVoteOutOfDateMessage);
		viewer_rankingVoteAlready = resources_
				.getString(R.string.viewer_rankingVoteAlready);
		viewer_rankingRank_text = resources_
				.getString(R.string.viewer_rankingRank_text);
		asyncProcessor = AsyncProcessor_.getInstance_(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	public static LeaguetoonRankingVoteView build(Context context,
			AttributeSet attrs) {
		LeaguetoonRankingVoteView_ instance = new LeaguetoonRankingVoteView_(
				context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public<T extends View> T internalFindViewById(int id) {
	    return ((T) this.findViewById(id));
	}

	/**
	 * Views missing from the layout stay null, and the click handler is attached only when the
	 * vote button exists.
	 */
	@Override
	public void onViewChanged(HasViews hasViews) {
		voteViewLayout = (LinearLayout) hasViews.internalFindViewById(R.id.voteViewLayout);
		rankingTextView = (TextView) hasViews.internalFindViewById(R.id.rankingTextView);
		voteButton = (Button) hasViews.internalFindViewById(R.id.voteButton);
		if (voteButton != null) {
			voteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					voteButtonClicked();
				}
			});
		}
	}

	@Override
	protected void updateVoteCount() {
		// Posts the base update to the UI thread with no delay and an empty task id.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				LeaguetoonRankingVoteView_.super.updateVoteCount();
			}
		}, 0L);
	}
}
