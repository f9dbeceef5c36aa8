/*
 * A full-screen rating dialog that lets the user give a score to the item identified by
 * voteServiceId and serviceTargetId. On creation it loads the user's existing vote in the
 * background, fills the star bar and the large score image from it, and sends a page-tracking
 * event. On confirm it either modifies the existing vote or casts a new one, shows a toast with
 * the outcome, and closes. The view binding, bean and argument fields are filled in by
 * AndroidAnnotations before onActivityCreated runs. Every close path, whether back, cancel or
 * after confirm, goes through closeFragment, which fades the dialog out before dismissing it.
 */
package net.daum.android.webtoon.gui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.imageview.BigScoreImageView;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.loader.AsyncProcessor.AsyncProcess;
import net.daum.android.webtoon.common.loader.AsyncProcessor.DoInBackgroundCallback;
import net.daum.android.webtoon.common.loader.AsyncProcessor.OnPostExecuteCallback;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.view.LeaguetoonViewActivity;
import net.daum.android.webtoon.gui.view.ViewActivity_;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.model.Vote;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Use the ScoreDialogFragment_ subclass built in show() rather than this class directly, because
 * the annotated fields are only injected in that subclass.
 */
@EFragment
public class ScoreDialogFragment extends DialogFragment implements UriGetter{


	
	private static final Logger logger = LoggerFactory.getLogger(ScoreDialogFragment.class);
	
	@ViewById protected LinearLayout scoreLayout;
	@ViewById protected RelativeLayout scoreContentLayout;
	@ViewById protected RatingBar ratingBar;
	@ViewById protected BigScoreImageView scoreImageView;
	@ViewById protected Button confirmButton, cancelButton;
	
	
	@Bean protected UserService userService;
	@Bean protected ActivityTracker activityTracker;
	@Bean protected ConnectivityUtils connectivityUtils;
	@Bean protected AsyncProcessor asyncProcessor;
	@Bean protected DaumLoginListener daumLoginListener;
	@Pref protected GlobalSettings_ settings;
	
	/**
	 * Read from the fragment arguments; show() only ever stores 4 or 6 in voteServiceId.
	 */
	@FragmentArg protected long voteServiceId, serviceTargetId; 
	
	/**
	 * Written from the background callbacks, holding the last vote that was fetched, or null if
	 * the user has none.
	 */
	private Vote vote;
	/**
	 * Also returned as the page URI for tracking through getUriString.
	 */
	private static final String URI_PATTERN = "daumwebtoon://view/score/";
	public static final String FRAGMENT_TAG = "ScoreFragment";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The transparent dialog style lets scoreLayout draw its own backdrop and fade animation.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.transparentDialogFragment);	
	}
	
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// Back is overridden so that it fades out through closeFragment instead of dismissing at
		// once.
		return new Dialog(getActivity(), getTheme()){
	        
	        @Override
	        public void onBackPressed() {
	        	closeFragment();
	        }
	    };
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		return inflater.inflate(R.layout.view_score_dialog_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Window flags and the animation style can only be set here because getDialog() exists
		// only after onCreateDialog has run.
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
		getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
		
		/* 별 점 변경시 큰 이미지 세팅 */
		
		ratingBar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_MOVE:					
					// While the user drags, the large image follows the bar; the score is stars
					// times two, so 3.5 stars gives 7.
					scoreImageView.setScore((int)(ratingBar.getRating()*2));
					break;
				}
				
				
				// Returning false leaves the event unconsumed, so the RatingBar still handles the
				// touch and moves its stars.
				return false;
			}
		});
		
		ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Catches changes made in code as well as by touch, such as the setRating calls
				// after loading.
				scoreImageView.setScore((int)(rating*2));
				
			}
		});
		
		
		// Loads the current vote off the UI thread; the two post-execute callbacks seed the bar
		// either with a full default or with the stored score.
		asyncProcessor.run(getActivity(), false, false, 
				new DoInBackgroundCallback<Vote>() {
					public Vote doSomethingWhenCalledBack(Object... objects) throws Throwable {
						
						vote = Vote.findByWebtoon(voteServiceId, serviceTargetId);
						// Fetched here so that a later vote or modify call has the transaction
						// cookie ready.
						TransactionToken.getAndSetCookie();
						return vote;
					}
				}, 
				null,
				new OnPostExecuteCallback<Vote>() {
					
					@Override
					public void doSomethingWhenCalledBack(AsyncProcess<Vote> process, Vote result, Throwable lastOccurredException) {
						try {
							// This callback ignores its result and sets 5 stars, which is score
							// 10.
							ratingBar.setRating(5);
							scoreImageView.setScore(10);
						} catch (Exception e) {
							ScoreDialogFragment.logger.error(e.getMessage());
						}
					}
					
					
				 },
				new OnPostExecuteCallback<Vote>() {
					
					@Override
					public void doSomethingWhenCalledBack(AsyncProcess<Vote> process, Vote result, Throwable lastOccurredException) {
						
						try {
							// The stored score is on a 0–10 scale, so it is halved for the stars;
							// a score of 7 shows as 3.5.
							ratingBar.setRating(result.score/(float)2);
							scoreImageView.setScore(result.score);
						} catch (Exception e) {
							// Any exception here, including one from a null result, is only logged
							// and leaves the bar unchanged.
							ScoreDialogFragment.logger.error(e.getMessage());
						}
					} 
				}, 
				null, null, null, null, new Object());
		
		activityTracker.addFootprint(this);
		
		/* tiara 수집 */
		
		try {
			// The host activity is cast by service id: 4 expects ViewActivity_, and any other id
			// expects LeaguetoonViewActivity. A cast that fails is caught below, and tracking is
			// then skipped.
			if(this.voteServiceId==4){
			
			TiaraEventTrackParamsBuilder tiaraParamsBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder(
					"MAIN",
					getUriString(),
					((ViewActivity_)getActivity()).getPageUniqueId(),
					null
					);
			
			
			TiaraManager.getInstance().trackEvent(tiaraParamsBuilder);
		}
		else{
			
			TiaraEventTrackParamsBuilder tiaraParamsBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder(
					"MAIN",
					getUriString(),
					((LeaguetoonViewActivity)getActivity()).getPageUniqueId(),
					null
					);
			
			
			TiaraManager.getInstance().trackEvent(tiaraParamsBuilder);	
		}
			
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * Runs on the UI thread 300 ms after the views are bound, so the backdrop fade-in starts after
	 * the window animation has had time to begin.
	 */
	@AfterViews
	@UiThread(delay=300)
	protected void init(){
		
		try {
			
			scoreLayout.setBackgroundColor(Color.parseColor("#E6000000"));
			// Fades scoreLayout from invisible to opaque over 500 ms; the content layout is
			// revealed when the fade starts.
			Animation anim = new AlphaAnimation(0.0f, 1.0f) ;
		    anim.setDuration(500) ;
		    anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					scoreContentLayout.setVisibility(View.VISIBLE);
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
				}
			});
		    
		   
		    scoreLayout.startAnimation(anim);
		    
		   
		} catch (Exception e) {
			// If the animation setup throws, the content is still made visible so the dialog is
			// never left blank.
			scoreContentLayout.setVisibility(View.VISIBLE);
			logger.error(e.getMessage());
		}
	}
	
	
	
	@Click
	protected void confirmButtonClicked(){
		
		
		// The second flag is true here, unlike in the initial load, so the processor may show
		// progress while the vote is sent.
		asyncProcessor.run(getActivity(), true, false, 
				new DoInBackgroundCallback<Boolean>() {
					public Boolean doSomethingWhenCalledBack(Object... objects) throws Throwable {
						
						// The vote is fetched again right before sending, so the choice between
						// modify and new vote reflects the server state at this moment.
						vote = Vote.findByWebtoon(voteServiceId, serviceTargetId);
						
						if (vote != null) {
							// The score is sent on the 0–10 scale; 4 stars becomes 8.
							return Vote.modifyScore(voteServiceId, serviceTargetId, (int)(ratingBar.getRating()*2));
						}
						else {
							return Vote.vote(voteServiceId, serviceTargetId, (int)(ratingBar.getRating()*2));
						}	
					}
				}, 
				null, null,
				new OnPostExecuteCallback<Boolean>() {
					
					@Override
					public void doSomethingWhenCalledBack(AsyncProcess<Boolean> process, Boolean result, Throwable lastOccurredException) {
						
						// A Boolean result is unboxed here, and true means the server accepted the
						// vote.
						if (result) {
							CustomToastUtils.showAtBottom(getActivity(), R.string.view_scoreDialog_vote_success_notice);
						}
						else {
							CustomToastUtils.showAtBottom(getActivity(), R.string.view_scoreDialog_vote_fail_notice);
						}
						
						// The dialog closes after either outcome.
						closeFragment();
					} 
				}, 
				null, null, null, null, new Object());
		
	}
	
	@Click
	protected void cancelButtonClicked(){
		closeFragment();
	}
	
	
	
	/**
	 * Replaces any visible score dialog with a new one for the given target. Any voteServiceId
	 * other than 4 is stored as 6. Failures are logged, not thrown.
	 */
	public static void show(FragmentManager fm, long voteServiceId, long serviceTargetId){
		
		logger.debug("show 시작합니다. fragmentManager : {}",fm);
		try {
			
			FragmentTransaction ts = fm.beginTransaction();
			
			
			// Removing a fragment that has the same tag in the same transaction keeps only one
			// score dialog on screen.
			ScoreDialogFragment scoreDialogFragment = (ScoreDialogFragment)fm.findFragmentByTag(ScoreDialogFragment.FRAGMENT_TAG);
			
			if (scoreDialogFragment != null) {
				ts.remove(scoreDialogFragment);
			}
			
			if(4 ==voteServiceId){
				 scoreDialogFragment = ScoreDialogFragment_.builder()
						.serviceTargetId(serviceTargetId)
						.voteServiceId(4).build();
			}else{
				 scoreDialogFragment = ScoreDialogFragment_.builder()
						.serviceTargetId(serviceTargetId)
						.voteServiceId(6).build();
			}
			// DialogFragment.show with a transaction adds the fragment under FRAGMENT_TAG and
			// commits the transaction.
			scoreDialogFragment.show(ts, FRAGMENT_TAG);
		} catch (Exception e) {logger.error(e.getMessage());}
	}
	
	/**
	 * Runs on the UI thread. It disables both buttons and hides the content as the 500 ms fade-out
	 * starts, then dismisses when the fade ends. The null checks cover views that were never
	 * bound.
	 */
	@UiThread
	protected void closeFragment(){
		
		try {
			Animation anim = new AlphaAnimation(1.0f, 0.0f) ;
		    anim.setDuration(500) ;
		    anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					if (confirmButton != null) {
						confirmButton.setEnabled(false);
					}
					
					if (cancelButton != null) {
						cancelButton.setEnabled(false);
					}
					
					if (scoreContentLayout != null) {
						scoreContentLayout.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// State loss is allowed, so a dismiss after onSaveInstanceState does not
					// throw.
					dismissAllowingStateLoss();
				}
			});
			
			scoreLayout.startAnimation(anim);
			    
		} catch (Exception e) {
			// If the fade cannot start, for example because scoreLayout is null, the dialog is
			// dismissed without animation.
			dismissAllowingStateLoss();
			logger.error(e.getMessage());
		}
	    
	}
	
	/**
	 * Part of UriGetter; activityTracker.addFootprint and the tracking events both receive this
	 * fixed URI.
	 */
	@Override
	public String getUriString() {
		return URI_PATTERN;
	}
}
