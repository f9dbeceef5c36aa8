/*
 * Shows one webtoon, named by the webtoonId extra. It loads the webtoon off the UI thread and puts
 * a ViewFragment built from the result into the layout. onResume starts a load when no webtoon is
 * held or its id differs from the extra; login, logout and end-order broadcasts and a successful
 * login also reload it. Webtoons with ageGrade 19 first need a logged-in adult user; otherwise a
 * login form or an adult-check dialog interrupts, and the loginTried flag makes the next resume
 * leave the screen. Back either cancels purchase mode in the fragment or finishes, reopening the
 * list if the app's task holds a single activity.
 */
package net.daum.android.webtoon.gui.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import java.util.Iterator;
import java.util.List;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.loader.AsyncProcessor.AsyncProcess;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.gui.dialog.ConfirmAndCancelButtonsDialogFragment;
import net.daum.android.webtoon.gui.dialog.ConfirmButtonDialogFragment;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.gui.list.ListActivity_;
import net.daum.android.webtoon.gui.setting.SettingActivity_;
import net.daum.android.webtoon.model.Event;
import net.daum.android.webtoon.model.User;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.service.DaumLoginService;
import net.daum.android.webtoon.service.LoginService;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.mf.login.LoginListener;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.view_activity)
public class ViewActivity extends WebtoonBaseActivity implements LoginListener {

	private static final Logger logger = LoggerFactory.getLogger(ViewActivity.class);

	public static final String URI_HOST = "view";

	/**
	 * Written only by setValuePotionFlag from a background thread, so its value may arrive after
	 * the screen has started loading.
	 */
	@Pref
	protected GlobalSettings_ settings;

	@Extra
	protected long webtoonId;

	@Bean
	protected DaumLoginListener daumLoginListener;

	@Bean(DaumLoginService.class)
	protected LoginService loginService;

	@Bean
	protected UserService userService;

	@Bean
	protected AsyncProcessor asyncProcessor;
	
	/**
	 * Both broadcasts reload the same webtoon so that the age check in load runs again against the
	 * new login state.
	 */
	@Receiver(actions = { "net.daum.android.webtoon.DaumLoginListener.loginSuccess", "net.daum.android.webtoon.DaumLoginListener.logoutSuccess" })
	public void onActionLogin() {
		load(webtoonId);
	}
	
	@Receiver(actions = { "net.daum.android.webtoon.SettlementFragmentActivity.endOrder" })
	public void onActionEndOrder() {
		reload();
	}
	
	public void reload() {
		load(webtoonId);
	}

	/**
	 * Null until the first background load assigns it; the post-execute callback and onResume read
	 * this field rather than the callback's product.
	 */
	private Webtoon webtoon;

	/**
	 * Set only when the login form was shown for an age-19 webtoon; onLoginSuccess clears it
	 * before reloading.
	 */
	private boolean loginTried = false;
	
	/**
	 * Passed to the dialog fragments' show methods.
	 */
	private final Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs in the background so that the event lookup never delays onCreate.
		setValuePotionFlag();
	}

	@Background
	protected void setValuePotionFlag() {
		
		try {
			
			Event event = Event.findEvent();
			settings.isEnableValuePotion().put(event.isValuePotionADAvailable());
			
		} catch (WebtoonException e) {
			
			// A failed event lookup stores false, so the ad flag is never left holding a stale
			// true after an error.
			settings.isEnableValuePotion().put(false);
			logger.error(e.getMessage());
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {

			// Tracking errors are only logged, so a tracking failure cannot stop the visibility
			// check and load below.
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder(
					"MAIN", "daumwebtoon://view_page", getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(builder);

		} catch (Exception e) {

			logger.error(e.getMessage());

		}

		if (loginTried) { // login fragment를 열었는데 취소한 경우. 이전페이지로 이동
			onBackPressed();
		}

		else {
			// Skips refetching on an ordinary resume; for example, held id 5 with extra 5 does
			// nothing, but extra 7 triggers a load.
			if (webtoon == null || webtoon.id != webtoonId) {
				load(webtoonId);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Intentionally saves no instance state
		return;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only replaces the stored intent; it starts no load by itself.
		setIntent(intent);
	}

	protected void load(final long webtoonId) {

		logger.info("################## webtoonId : " + webtoonId + " : webtoonId ##################");

		asyncProcessor.run(this, false, false,
			new AsyncProcessor.DoInBackgroundCallback<Webtoon>() {
				@Override
				public Webtoon doSomethingWhenCalledBack(Object... parameters) throws Throwable {
	
					// Assigns the field as well as returning it, because the success callback
					// below reads the field.
					webtoon = Webtoon.findById(webtoonId);
					return webtoon;
				}
			},
		null,
			new AsyncProcessor.OnPostExecuteCallback<Webtoon>() {
				@Override
				public void doSomethingWhenCalledBack(AsyncProcess<Webtoon> process, Webtoon product, Throwable lastOccurredException) {
					try {
						// RuntimeExceptions from toasting or finishing are swallowed so that the
						// failure path cannot crash.
						CustomToastUtils.showAtBottom(ViewActivity.this, ViewActivity.this.getString(R.string.view_dataLoad_fail_message));
						finish();
					} catch (RuntimeException ignore) {
					}
				}
			},
			new AsyncProcessor.OnPostExecuteCallback<Webtoon>() {
				@Override
				public void doSomethingWhenCalledBack(AsyncProcess<Webtoon> process, Webtoon product, Throwable lastOccurredException) {
					if (webtoon.ageGrade == 19) {
						// load username, adult info
						if (LoginFormUtils.isLoggedInOrShow(ViewActivity.this, ViewActivity.this, true) == false) {
							loginTried = true;
							return;
						}
						User user = userService.find();
						// A missing user counts the same as a non-adult one.
						if (user == null || !user.isAdult) {
							showCheckAdultDialog();
							return;
						}
					}
			
					// The fragment is replaced before webtoonId is updated; from then on,
					// onResume's id comparison matches the shown webtoon and no longer reloads.
					replaceViewFragment();
					ViewActivity.this.webtoonId = webtoon.id;
				}
			},
			null,
			new DialogButtonClickedCallback() {
				@Override
				public void doSomethingWhenButtonClicked() {
					try {
						finish();
					} catch (RuntimeException ignore) {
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
			// Any fragment with the same tag is removed in the same transaction before the
			// replace. commitAllowingStateLoss lets the commit proceed even after state has been
			// saved.
			ViewFragment viewFragment = (ViewFragment) getSupportFragmentManager().findFragmentByTag(ViewFragment.class.getSimpleName());
			if (viewFragment != null) {
				fragmentTransaction.remove(viewFragment);
			}
			viewFragment = ViewFragment_.builder().webtoon(webtoon).build();
			fragmentTransaction.replace(R.id.viewFragmentLayout, viewFragment, ViewFragment.class.getSimpleName());
			fragmentTransaction.commitAllowingStateLoss();
		} catch (RuntimeException ignore) {
			// Logged at debug level only; the fragment swap is then simply skipped.
			logger.debug("\tactivity가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.", ignore);
		}
	}

	private void showCheckAdultDialog() {

		logger.debug("성인만 볼수 있는 웹툰입니다.");

		// When the real-name check passes, the dialog only offers leaving; otherwise it offers
		// moving to settings.
		if(userService.validateCheckingRealName()){
			ConfirmButtonDialogFragment.show(handler, getSupportFragmentManager(),
					"ShowCheckAdultDialogFragment",
					getString(R.string.common_adult_message), null,
					new DialogButtonClickedCallback() {
						@Override
						public void doSomethingWhenButtonClicked() {
							onBackPressed();
						}
					});
		}
		else {
			ConfirmAndCancelButtonsDialogFragment.show(handler, getSupportFragmentManager(),
					"ShowCheckAdultDialogFragment",
					getString(R.string.common_checkingRealName_move_message),
					getString(R.string.common_yesButton_text),
					new DialogButtonClickedCallback() {
						@Override
						public void doSomethingWhenButtonClicked() {
							// Leaves this screen first, then opens settings with CLEAR_TOP and
							// SINGLE_TOP so an existing settings instance in the stack is brought
							// forward.
							onBackPressed();
							SettingActivity_.intent(ViewActivity.this).flags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
						}
					},
					getString(R.string.common_noButton_text),
					new DialogButtonClickedCallback() {
						@Override
						public void doSomethingWhenButtonClicked() {
							onBackPressed();
						}
					}
			);
		}
	}
	

	// LoginListener implementation

	@Override
	public void onLoginStatus(LoginStatus loginStatus) {
	}

	@Override
	public void onLoginSuccess(LoginStatus loginStatus) {
		// Forwards to the shared listener, clears loginTried so the next resume does not leave,
		// and reloads so the age gate is checked again.
		daumLoginListener.onLoginSuccess(loginStatus);

		loginTried = false;

		load(webtoonId);
	}

	@Override
	public void onLoginFail(int errorCode, String message) {
		daumLoginListener.onLoginFail(errorCode, message);
	}

	@Override
	public void onLogoutStart(LoginStatus loginStatus) {
		daumLoginListener.onLogoutStart(loginStatus);
	}

	@Override
	public void onLogoutSuccess(LoginStatus loginStatus) {
		daumLoginListener.onLogoutSuccess(loginStatus);
	}

	@Override
	public void onLogoutFail(int errorCode, String message) {
		daumLoginListener.onLogoutFail(errorCode, message);
	}

	@Override
	public void onBackPressed() {
		
		ViewFragment viewFragment = (ViewFragment) getSupportFragmentManager().findFragmentByTag(ViewFragment.class.getSimpleName());
		// A non-empty episode selection means purchase mode is active, so back clears the
		// selection instead of leaving.
		if (viewFragment != null && viewFragment.selectedEpisodeSet.size() > 0) {
			
			viewFragment.cancelPurchaseMode();
			
		} else {
			
			try {
				ActivityManager manager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
				// Scans up to 200 running tasks. For example, a view opened from outside the app
				// is the only activity in its task, so numActivities is 1 and the list is started
				// before finishing.
				List<RunningTaskInfo> runningTaskInfoList = manager.getRunningTasks(200);
				Iterator<RunningTaskInfo> itr = runningTaskInfoList.iterator();
				while (itr.hasNext()) {
					RunningTaskInfo runningTaskInfo = itr.next();
					
					// 웹툰앱이 실행되고 있으면서 실행된 TASK의 ACTIVITY 갯수가 1개일때만 리스트로 이동
					if ("net.daum.android.webtoon".equals(runningTaskInfo.topActivity.getPackageName()) && runningTaskInfo.numActivities == 1) {
						ListActivity_.intent(ViewActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
					}
				}
				finish();
			} catch (Exception e) {
				// Any failure reading tasks falls back to always reopening the list before
				// finishing.
				ListActivity_.intent(ViewActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
				finish();
			}

		}
	}
	
}
