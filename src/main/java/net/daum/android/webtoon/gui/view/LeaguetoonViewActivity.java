/*
 * Shows one league comic, given by the id passed in the launching intent, inside a fragment it
 * builds from data fetched in the background. On create it stores an ad-availability flag in
 * shared settings from a background thread. Each resume sends a page-view event, and loads again
 * only when no comic is held or the held one has a different id. A successful load swaps in a new
 * view fragment on the UI thread, and Back may reopen the list screen before this activity closes.
 */
package net.daum.android.webtoon.gui.view;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import java.util.Iterator;
import java.util.List;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.gui.list.ListActivity_;
import net.daum.android.webtoon.model.Event;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.service.DaumLoginService;
import net.daum.android.webtoon.service.LoginService;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.leaguetoon_view_activity)
public class LeaguetoonViewActivity extends WebtoonBaseActivity {

	private static final Logger logger = LoggerFactory.getLogger(LeaguetoonViewActivity.class);
	public static final String URI_HOST = "leagueview";

	/**
	 * Id of the comic to show; after a load it is set to the loaded comic's id.
	 */
	@Extra
	protected long leaguetoonId;

    @Bean(DaumLoginService.class)
    protected LoginService loginService;

	@Bean
	protected UserService userService;

	@Bean
	protected AsyncProcessor asyncProcessor;

	@Pref
	protected GlobalSettings_ settings;

	/**
	 * Written on the background thread during a load and read later on the UI thread when the
	 * fragment is built.
	 */
	private Leaguetoon leaguetoon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setValuePotionFlag();
	}

	@Background
	protected void setValuePotionFlag() {
		try {
			Event event = Event.findEvent();
			settings.isEnableValuePotion().put(event.isValuePotionADAvailable());
		} catch (WebtoonException e) {
			logger.error(e.getMessage());
			// Any lookup failure stores false, so a failed call leaves the flag off.
			settings.isEnableValuePotion().put(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tracking errors are logged and never block the load below.
		try {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", "daumwebtoon://" + LeaguetoonViewActivity.URI_HOST, getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(builder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		// Returning to this screen with the same comic keeps the current fragment instead of
		// fetching it again.
		if ((leaguetoon == null) || leaguetoon.id != leaguetoonId) {
			load(leaguetoonId);
		}
	}

	protected void load(final long leaguetoonId) {
		asyncProcessor.run(this, false, false,
				new AsyncProcessor.DoInBackgroundCallback<Leaguetoon>() {
					@Override
					public Leaguetoon doSomethingWhenCalledBack(Object... parameters) throws Throwable {
						// Sets the field before returning, so the post-execute callbacks can read
						// it.
						leaguetoon = Leaguetoon.findById(leaguetoonId);
						return leaguetoon;
					}
				},
				null,
				new AsyncProcessor.OnPostExecuteCallback<Leaguetoon>() {
					@Override
					public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Leaguetoon> process, Leaguetoon result, Throwable lastOccurredException) {
						try {
							// This callback shows the loading-failure message and closes the
							// screen, unlike the next callback, which builds the fragment.
							CustomToastUtils.showAtBottom(LeaguetoonViewActivity.this, getString(R.string.leagueview_loading_fail_message));
							finish();
						} catch (RuntimeException ignore) {
							logger.error(ignore.getMessage());
						}
					}
				},
				new AsyncProcessor.OnPostExecuteCallback<Leaguetoon>() {
					@Override
					public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Leaguetoon> process, Leaguetoon result, Throwable lastOccurredException) {
						replaceViewFragment();
						// Keeps the id in step with the loaded comic, so the check in onResume
						// skips a reload next time.
						LeaguetoonViewActivity.this.leaguetoonId = leaguetoon.id;
					}
				},
				null,
				new DialogButtonClickedCallback() {
					@Override
					public void doSomethingWhenButtonClicked() {
						try {
							finish();
						} catch (RuntimeException ignore) {
							logger.error(ignore.getMessage());
						}
					}
				},
				null,
				new DialogButtonClickedCallback() {
					@Override
					public void doSomethingWhenButtonClicked() {
						try {
							finish();
						} catch (RuntimeException ignore) {
							logger.error(ignore.getMessage());
						}
					}
				},
				new Object()
		);
	}

	@UiThread
	protected void replaceViewFragment() {
		try {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

			// The fragment is looked up by the same tag it is added with below, so a reload
			// removes the previous instance first.
			LeaguetoonViewFragment leaguetoonViewFragment = (LeaguetoonViewFragment) getSupportFragmentManager().findFragmentByTag("LeaguetoonViewFragment");
			if (leaguetoonViewFragment != null) {
				fragmentTransaction.remove(leaguetoonViewFragment);
			}
			leaguetoonViewFragment = LeaguetoonViewFragment_.builder()
					.leaguetoon(leaguetoon)
					.build();
			fragmentTransaction.replace(R.id.viewFragmentLayout, leaguetoonViewFragment, "LeaguetoonViewFragment");
			// Allowing state loss means a commit after the activity state has been saved does not
			// throw.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (RuntimeException ignore) {
			logger.error("Activity가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.", ignore);
		}
	}

	// Opens the list first when this screen is the only activity left in the app's task.
	@Override
	public void onBackPressed() {
		try {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Asks for at most 200 running tasks.
			List<ActivityManager.RunningTaskInfo> rt = am.getRunningTasks(200);

			Iterator<ActivityManager.RunningTaskInfo> itr = rt.iterator();

			// The loop does not stop at the first match, and finish() runs after it whether or not
			// the list was opened.
			while(itr.hasNext()) {
				ActivityManager.RunningTaskInfo runningTaskInfo = itr.next();
				if ("net.daum.android.webtoon".equals(runningTaskInfo.topActivity.getPackageName())) {
					// With only this activity in the app's task, Back would otherwise leave the
					// app, so the list is started first.
					if (runningTaskInfo.numActivities == 1) {
						ListActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
					}
				}
			}
			finish();
		} catch (Exception e) {
			logger.error(e.getMessage());
			// If reading the tasks fails, the list is opened anyway before closing.
			ListActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
			finish();

		}
 	}
}
