/*
 * Dialog that lets the user rate a webtoon on a star bar and submits the score; scoreImageView
 * shows that score as twice the star count. When the activity is created, it links the bar to the
 * score image, loads any existing vote in the background into the vote field, and records a
 * tracking page view. Confirm re-reads the vote, then updates it or creates one, shows a toast and
 * dismisses. Cancel dismisses and resets the bar from the stored vote.
 */
package net.daum.android.webtoon.gui.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.model.Vote;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class ScoreDialogFragment extends DialogFragment implements UriGetter {

	private static final Logger logger = LoggerFactory.getLogger(ScoreDialogFragment.class);
	public static final String FRAGMENT_TAG = "ScoreFragment";
	/**
	 * Returned by getUriString and passed as the page URI in the Tiara tracking calls below.
	 */
	private static final String URI_PATTERN = "daumwebtoon://view/score/";

	@Pref
	protected GlobalSettings_ settings;
	@ViewById
	protected RatingBar ratingBar;
	@ViewById
	protected ViewScoreImageView scoreImageView;

	@Bean
	protected ActivityTracker activityTracker;
	@Bean
	protected ConnectivityUtils connectivityUtils;
	@Bean
	protected DaumLoginListener daumLoginListener;
	@Bean
	protected UserService userService;
	@Bean
	protected AsyncProcessor asyncProcessor;
	
	/**
	 * Filled from the fragment arguments; both ids are passed together to every Vote call.
	 */
	@FragmentArg
	protected long serviceTargetId;
	@FragmentArg
	protected long voteServiceId;
	
	/**
	 * Set by the background loads in onActivityCreated and confirmButtonClicked and read by
	 * cancelButtonClicked; it stays null until a load finds a vote.
	 */
	private Vote vote;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setStyle(DialogFragment.STYLE_NORMAL, R.style.transparentDialogFragment);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_score_dialog_fragment, container, false);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The bound views are already set here because view binding happens in onViewCreated,
		// which runs before onActivityCreated.
		super.onActivityCreated(savedInstanceState);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Stars map to a whole score by doubling and truncating: 3.5 stars gives 7, and
				// 4.0 gives 8.
				scoreImageView.setScore((int)(rating * 2));
			}
		});
		asyncProcessor.run(getActivity(), false, false, new AsyncProcessor.DoInBackgroundCallback<Vote>() {
			
			@Override
			public Vote doSomethingWhenCalledBack(Object... params) throws Throwable {
				vote = Vote.findByWebtoon(voteServiceId, serviceTargetId);
				TransactionToken.getAndSetCookie();
				
				return vote;
			}
		} ,null, 
			new AsyncProcessor.OnPostExecuteCallback<Vote>() {
				@Override
				public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Vote> caller, Vote returnValue, Throwable e) {
					// Exceptions here are logged instead of thrown, so a failed update of the
					// views does not end the dialog.
					try {
						ratingBar.setRating(10/(float)2);
						scoreImageView.setScore(10);
					} catch (Exception ex) {
						logger.error(ex.getMessage());
					}			
				}
		}, new AsyncProcessor.OnPostExecuteCallback<Vote>() {
				@Override
				public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Vote> caller, Vote returnValue, Throwable e) {
					try {
						// Inverse of the star mapping: a stored score of 7 shows as 3.5 stars.
						ratingBar.setRating(returnValue.score/(float)2);
						scoreImageView.setScore(returnValue.score);
					} catch (Exception ex) {
						logger.error(ex.getMessage());
					}			
				}
		}, null, null, null, null, new Object());
		activityTracker.addFootprint(this);
		 // service id 4 is opened from ViewActivity, any other from LeaguetoonViewActivity
		 if(voteServiceId == 4L) {
			try {
				TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder
						.createPageParamBuilder("MAIN", getUriString(), 
								((ViewActivity) getActivity()).getPageUniqueId(), null);
				TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
			} catch (Exception e) {
				logger.error(e.getMessage());
			}			
		 } else {
			 try {
				  TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder
							.createPageParamBuilder("MAIN", getUriString(), 
									((LeaguetoonViewActivity) getActivity()).getPageUniqueId(), null);
					TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
			 } catch (Exception e) {
				logger.error(e.getMessage());
			} 
		 }
	}
	
	@UiThread
	protected void closeFragment() {
		// dismissAllowingStateLoss lets the dialog close even when this runs from an async
		// callback after the host's state was saved, where a plain dismiss would throw.
		dismissAllowingStateLoss();
	}
	
	@Click
	protected void confirmButtonClicked() {
		asyncProcessor.run(getActivity(), true, false, new AsyncProcessor.DoInBackgroundCallback<Boolean>() {
			
			@Override
			public Boolean doSomethingWhenCalledBack(Object... params) throws Throwable {
				// The vote is fetched again at submit time to choose between changing the existing
				// score and casting a new vote; for example, 4.5 stars sends 9.
				vote = Vote.findByWebtoon(voteServiceId, serviceTargetId);
				return vote != null ? Vote.modifyScore(voteServiceId, serviceTargetId, (int)(ratingBar.getRating() * 2)) : Vote.vote(voteServiceId, serviceTargetId, (int)(ratingBar.getRating() * 2));
			}
		}, null, null, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
				@Override
				public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> caller, Boolean returnValue, Throwable e) {
					// The Boolean from the background step picks the success or failure toast, and
					// the dialog is closed in both cases.
					if(returnValue) {
						CustomToastUtils.showAtBottom(getActivity(), R.string.view_scoreDialog_vote_success_notice);
					} else {
						CustomToastUtils.showAtBottom(getActivity(), R.string.view_scoreDialog_vote_fail_notice);
					}
					closeFragment();
				}
		}, null, null, null, null, new Object());
	}
	
	@Click
	protected void cancelButtonClicked() {
		// Dismissal is queued, so the bar is reset before the dialog goes away; with a stored
		// score of 6 it returns to 3 stars.
		closeFragment();
		if(vote == null) {
			ratingBar.setRating(10);
		} else {
			ratingBar.setRating(vote.score/(float)2);
		}
	}

	@Override
	public String getUriString() {
		return URI_PATTERN;
	}
	
}
