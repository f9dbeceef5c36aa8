/*
 * Shows a league ranking entry's vote total and rank, and sends votes for it when the button is
 * pressed. updateView stores the LeagueRankingToon, reads the daily vote limit and fills in the
 * button and rank text. The vote button runs the network vote as a background task through
 * AsyncProcessor, and the post-execute callback turns the returned code into a toast. A successful
 * vote raises the local voteTarget.voteCount by one and redraws the button through
 * updateVoteCount. The LeaguetoonRankingVoteView_ subclass fills the views and string fields, and
 * the base constructors alone leave them null, so instances come from createView.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.loader.AsyncProcessor.AsyncProcess;
import net.daum.android.webtoon.common.loader.AsyncProcessor.DoInBackgroundCallback;
import net.daum.android.webtoon.common.loader.AsyncProcessor.OnPostExecuteCallback;
import net.daum.android.webtoon.model.LeagueRankingToon;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.NumberUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.viewer_ranking_vote)
public class LeaguetoonRankingVoteView extends LinearLayout {
	private final Context context;
	private LeagueRankingToon leagueRankingToon;
	/**
	 * Daily vote limit read from the ranking's vote service. It stays 0 until updateView finds
	 * one, and it keeps its earlier value when a later updateView finds none.
	 */
	private int dailyVoteCount;
	
	@ViewById protected LinearLayout voteViewLayout;
	@ViewById protected TextView rankingTextView;
	@ViewById protected Button voteButton;

	@StringRes protected String viewer_rankingVote_text;
	@StringRes protected String viewer_rankingVoteResultMessage;
	@StringRes protected String viewer_rankingVoteAllUsedMessage;
	@StringRes protected String viewer_rankingVoteOutOfDateMessage;
	@StringRes protected String viewer_rankingVoteAlready;
	@StringRes protected String viewer_rankingRank_text;

	@Bean protected AsyncProcessor asyncProcessor;

	public LeaguetoonRankingVoteView(Context context) {
		super(context);
		this.context = context;
	}

	public LeaguetoonRankingVoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Result codes: a non-negative code is the vote result shown in the message, -1 means already
	 * voted, -2 means out of date, and -3 means the daily limit was reached locally. Any other
	 * negative code shows nothing. The context must be a FragmentActivity or the cast fails.
	 */
	@Click
	protected void voteButtonClicked() {
		asyncProcessor.run((FragmentActivity) context, true, false, new DoInBackgroundCallback<Integer>() {
			@Override
			public Integer doSomethingWhenCalledBack(Object... parameters)
					throws Throwable {
				Integer returnCode;
				// The local check skips the request when the limit is used up: for example, 3
				// votes used with a dailyVoteCount of 3 gives -3. While the limit is still 0, this
				// check passes only if getDailyVotedCount() is negative.
				if (leagueRankingToon.getDailyVotedCount() < dailyVoteCount) {
					TransactionToken.getAndSetCookie();
					returnCode = leagueRankingToon.vote();
				}
				else {
					// daily vote count used up
					returnCode = -3;
				}
				return returnCode;
			}
		}, null, null, new OnPostExecuteCallback<Integer>() {
			@Override
			public void doSomethingWhenCalledBack(
					AsyncProcess<Integer> asyncProcess, Integer returnCode, Throwable lastOccurredException) {
				if (returnCode >= 0) {
					CustomToastUtils.showAtBottom(context, String.format(viewer_rankingVoteResultMessage, returnCode));
					// The count is raised locally instead of reloaded, so the button shows the
					// loaded total plus the votes made here.
					leagueRankingToon.voteTarget.voteCount++;
					updateVoteCount();
				}
				else if (returnCode == -1) {
					CustomToastUtils.showAtBottom(context, viewer_rankingVoteAlready);
				}
				else if (returnCode == -2) {
					CustomToastUtils.showAtBottom(context, viewer_rankingVoteOutOfDateMessage);
				}
				else if (returnCode == -3) {
					// A -3 from the local check still sends one real vote, and that vote's result
					// decides which message is shown.
					checkDuplicatedVoteOrAllUsedVote();
				}
			}
		}, null, null, null, null, new Object());
	}
	
	/**
	 * Sends a real vote to tell the two cases apart. A non-negative result is shown and counted as
	 * one vote, -1 shows the already-voted message, and every other result shows the all-used message.
	 */
	private void checkDuplicatedVoteOrAllUsedVote() {
		asyncProcessor.run((FragmentActivity) context, true, false, new DoInBackgroundCallback<Integer>() {
			@Override
			public Integer doSomethingWhenCalledBack(Object... parameters)
					throws Throwable {
				TransactionToken.getAndSetCookie();
				return leagueRankingToon.vote();
			}
		}, null, null, new OnPostExecuteCallback<Integer>() {
			@Override
			public void doSomethingWhenCalledBack(
					AsyncProcess<Integer> asyncProcess, Integer returnCode, Throwable lastOccurredException) {
				if (returnCode >= 0) {
					CustomToastUtils.showAtBottom(context, String.format(viewer_rankingVoteResultMessage, returnCode));
					leagueRankingToon.voteTarget.voteCount++;
					updateVoteCount();
				}
				else if (returnCode == -1) {
					CustomToastUtils.showAtBottom(context, viewer_rankingVoteAlready);
				}
				else {
					CustomToastUtils.showAtBottom(context, viewer_rankingVoteAllUsedMessage);
				}
			}
		}, null, null, null, null, new Object());
	}

	/**
	 * Rewrites the button text from voteTarget.voteCount. The subclass override posts this work to
	 * the UI thread.
	 */
	@UiThread
	protected void updateVoteCount() {
		voteButton.setText(String.format(viewer_rankingVote_text, NumberUtils.toCommaNumFormat(leagueRankingToon.voteTarget.voteCount)));
	}
	
	/**
	 * Must run after the views are bound, as createView ensures. A null voteTarget leaves the
	 * button text unchanged, and a rank of 0 or less leaves the rank text as the layout had it.
	 */
	public void updateView(LeagueRankingToon leagueRankingToon) {
		blockNightModeBug();
		this.leagueRankingToon = leagueRankingToon;

		if (leagueRankingToon.leagueRanking != null && leagueRankingToon.leagueRanking.voteService != null) {
			dailyVoteCount = leagueRankingToon.leagueRanking.voteService.voteDailyCount;
		}
		
		if (leagueRankingToon.voteTarget != null) {
			voteButton.setText(String.format(viewer_rankingVote_text, 
					NumberUtils.toCommaNumFormat(leagueRankingToon.voteTarget.voteCount)));
			if (leagueRankingToon.voteTarget.ranking > 0) {
				rankingTextView.setText(String.format(viewer_rankingRank_text, leagueRankingToon.voteTarget.ranking));
			}
		}
	}
	
	/**
	 * Sets the layout background to the platform white colour each time updateView runs.
	 */
	private void blockNightModeBug() {
		voteViewLayout.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
	}

	/**
	 * Builds through the subclass, which inflates and binds the views, then fills them. Calling
	 * updateView before build would reach null views.
	 */
	public static LeaguetoonRankingVoteView createView(Context context, LeagueRankingToon leagueRankingToon) {
		LeaguetoonRankingVoteView leaguetoonRankingVoteView = LeaguetoonRankingVoteView_.build(context);
		leaguetoonRankingVoteView.updateView(leagueRankingToon);
		return leaguetoonRankingVoteView;
	}	
}
