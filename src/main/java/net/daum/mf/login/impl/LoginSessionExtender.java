package net.daum.mf.login.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import java.security.SecureRandom;

import net.daum.mf.login.LoginAccount;
import net.daum.mf.login.impl.core.LoginClient;
import net.daum.mf.login.impl.core.LoginClientListener;
import net.daum.mf.login.impl.core.LoginClientManager;
import net.daum.mf.login.impl.core.LoginClientResult;
import net.daum.mf.login.impl.core.LoginErrorResult;
import net.daum.mf.login.impl.tasks.LoginAsyncTask;
import net.daum.mf.login.util.LoginCookieUtils;

/**
 * 로그인 상태 유지를 담당한다. AlarmManager 를 이용하여 주기적으로 재로그인을 시도해 로그인 상태를 자동 연장한다.
 */
public final class LoginSessionExtender implements LoginClientListener {
	/**
	 * 재로그인 알람 broadcast action
	 */
	private static final String ACTION_LOGIN_ALARM = "net.daum.mf.ex.intent.action.LOGIN_ALARM";
	/**
	 * 재로그인 시간을 알리는 알람을 해당 앱이 요청한 것인지 확인
	 */
	private static final String EXTRA_LOGIN_ALARM_SENDER = "extra.login.alarm.sender";
	/**
	 * Random value generated per process and carried by this app's own alarm intent.
	 */
	private static final String ALARM_SENDER_TOKEN = Long.toHexString(new SecureRandom().nextLong());

	private static final String LOG_TAG = "LoginSessionExtender";

	private static final LoginSessionExtender sInstance = new LoginSessionExtender();

	/**
	 * Lower bound, in milliseconds, for every alarm delay computed in this class.
	 */
	private static final long MIN_INTERVAL_MS = 5000L;
	private static final long LOGIN_COOKIE_CHECK_MS = 1000L * 60 * 30; //30분.
	private static final long LOGIN_UPDATE_CHECK_MS = 1000L * 60 * 60; //1시간.

	private Context context;
	private long interval;
	private LoginAlarmReceiver alarmReceiver;
	//login 실패시 retry interval. default 5초
	private long retryInterval = MIN_INTERVAL_MS;
	/**
	 * The retry delay starts at MIN_INTERVAL_MS and moves through these bounds: 5 s, then 5 min,
	 * then 30 min. The next value, 3 h, exceeds MAX_RETRY_INTERVAL, which ends retries.
	 */
	private static final long MIN_RETRY_INTERVAL = 1000L * 60 * 5; //5분
	private static final long MAX_RETRY_INTERVAL = 1000L * 60 * 30; //30분
	//1일. 서버에서 termOfLoginValidity 를 받지 못했을 때 사용한다.
	private static final long LOGIN_TIMEOUT_MS = 1000L * 60 * 60 * 24; //86400000

	/**
	 * 24 h - 1 h = 23 h, used when the server term is too short to subtract one hour from.
	 */
	private static final long DEFAULT_RELOGIN_INTERVAL = LOGIN_TIMEOUT_MS - LOGIN_UPDATE_CHECK_MS;//23시간

	/**
	 * The term is kept in seconds, e.g. 86400 becomes 86,400,000 ms. A missing account or a term
	 * of 0 falls back to one day.
	 */
	static long getTermOfLoginValidityMS() {
		LoginAccount account = LoginAccountManager.getInstance().getLastLoginAccount();
		if (account != null && account.getTermOfLoginValidity() != 0) {
			return account.getTermOfLoginValidity() * 1000L;
		}
		return LOGIN_TIMEOUT_MS;
	}

	/**
	 * ms is an absolute wall-clock time. It counts as expired once 30 minutes or less remain, e.g.
	 * a cookie expiring 20 minutes from now.
	 */
	static boolean isExpiredLocalCookie(long ms) {
		long expiretimeMs = ms - System.currentTimeMillis();
		return expiretimeMs - LOGIN_COOKIE_CHECK_MS <= 0;//30분 이하로 남았으면 만료로 본다.
	}

	/**
	 * 로그인 시각으로부터 유효 기간(termOfLoginValidity - 30분)이 지나지 않았는지 확인한다.
	 */
	public static boolean isValidLoginTime(long loginTime) {
		long currentTimeMs = System.currentTimeMillis();

		Logging.debug(LOG_TAG, "currentTime : " + Logging.formatMSec(currentTimeMs) +
				", loginTime : " + Logging.formatMSec(loginTime) +
				", validTerm : " + Logging.formatMSec(getValidLoginExtenderMS()));

		return currentTimeMs < loginTime + getValidLoginExtenderMS();
	}

	/**
	 * For a one-day term: 86,400,000 - 1,800,000 = 84,600,000 ms. A term under 30 minutes yields 5
	 * s.
	 */
	private static long getValidLoginExtenderMS() {
		long calculated = getTermOfLoginValidityMS() - LOGIN_COOKIE_CHECK_MS;
		if (calculated < 0) {//음수가 되면 최소값을 사용한다.
			calculated = MIN_INTERVAL_MS;
		}
		return calculated;
	}

	private LoginSessionExtender() {
	}

	public static LoginSessionExtender getInstance() {
		return sInstance;
	}

	/**
	 * Only alarm broadcasts sent while this receiver is registered trigger a relogin.
	 */
	private void startLoginSessionExtender(Context context, long firstAlarmMs, long intervalMs) {
		this.context = context;
		this.interval = intervalMs;

		Logging.debug(LOG_TAG, "재로그인 타이머 시작 : " +
				Logging.formatMSec(firstAlarmMs) + ", interval : " +
				Logging.formatMSec(intervalMs));

		alarmReceiver = new LoginAlarmReceiver(this);

		IntentFilter filter = new IntentFilter(ACTION_LOGIN_ALARM);
		context.registerReceiver(alarmReceiver, filter);

		setLoginAlaramAfter(context, firstAlarmMs);
	}

	private void setLoginAlaramAfter(Context context, long durationMs) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts from boot, so wall-clock changes do not move the alarm, and it
		// does not wake a sleeping device.
		long triggers = SystemClock.elapsedRealtime() + durationMs;
		PendingIntent pi = getAlarmIntent(this.context);

		//기존 가진 alarm 은 지워버린다.
		am.cancel(pi);

		// All alarms share one PendingIntent (same action, request code 0), so cancelling first
		// keeps at most one pending.
		am.set(AlarmManager.ELAPSED_REALTIME, triggers, pi);
	}

	public void stopLoginSessionExtender() {
		if (this.context != null) {
			AlarmManager am = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(getAlarmIntent(this.context));

			// The receiver is nulled after unregistering so a second stop does not unregister it
			// twice; onFailed also treats a null receiver as stopped.
			if (alarmReceiver != null) {
				this.context.unregisterReceiver(alarmReceiver);
				alarmReceiver = null;
			}
		}
	}

	/**
	 * Stopping first unregisters the old receiver; otherwise start would replace the field and
	 * leave the old receiver active as well.
	 */
	private void restartLoginSessionExtender(Context context, long nextInterval, long intervalMs) {
		stopLoginSessionExtender();
		startLoginSessionExtender(context, nextInterval, intervalMs);
	}

	/**
	 * 로그인 연장을 위한 타이머를 다시 시작한다.
	 *
	 * @param context        : 타이머 생성을 위한 context
	 */
	public void restartLoginSessionExtender(Context context, long intervalMs) {
		// Intervals below 5 s are raised to 5 s.
		intervalMs = (intervalMs < MIN_INTERVAL_MS ? MIN_INTERVAL_MS : intervalMs);
		long firstMs = calculateInitialRetryTime(intervalMs);
		restartLoginSessionExtender(context, firstMs, intervalMs);
	}

	public void defaultRestartLoginSessionExtender(Context context) {
		long intervalMs = getTermOfLoginValidityMS() - LOGIN_UPDATE_CHECK_MS;
		stopLoginSessionExtender();
		long firstMs = calculateInitialRetryTime(intervalMs);
		startLoginSessionExtender(context, firstMs, intervalMs);
	}

	/**
	 * Subtracts the time since the last login, e.g. a 23 h interval and a login 5 h ago give 18 h.
	 * Without a recorded login the full interval is used; a negative result becomes 5 s.
	 */
	private long calculateInitialRetryTime(long intervalMs) {
		long firstAlarmMs = intervalMs;
		if (LoginCookieUtils.getLastLoginTimestamp() != 0) {
			long currentTimeMs = System.currentTimeMillis();
			long lastLoginTimeMs = LoginCookieUtils.getLastLoginTimestamp();

			firstAlarmMs = intervalMs - (currentTimeMs - lastLoginTimeMs);//마지막 로그인 이후 지난 시간만큼 뺀다.
		}
		return firstAlarmMs < 0 ? MIN_INTERVAL_MS : firstAlarmMs;
	}

	private static PendingIntent getAlarmIntent(Context context) {
		Intent intent = new Intent(ACTION_LOGIN_ALARM);
		intent.putExtra(EXTRA_LOGIN_ALARM_SENDER, ALARM_SENDER_TOKEN);

		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onSucceeded(LoginClientResult result) {
		// A null result keeps the previous interval.
		if (result != null) {
			interval = getReloginInterval(result.getTermOfLoginValidity()); //만료 1시간 전에 재로그인
		}
		Logging.debug(LOG_TAG, "relogin Success : it's retry after " + Logging.formatMSec(interval));
		retryInterval = MIN_INTERVAL_MS;//성공 후에 retry interval 초기화
		setLoginAlaramAfter(context, interval);
	}

	@Override
	public void onFailed(LoginClientResult result) {
		// A failure that arrives after a stop is ignored so it cannot schedule a new alarm.
		if (alarmReceiver == null || context == null || result == null) return;

		//errorCode 5 일 때만 retry 를 건다.
		if (result.getErrorCode() == LoginClientResult.ERROR_NETWORK &&
				retryInterval <= MAX_RETRY_INTERVAL) {
			// 1. login 실패 retry 간격은 exponential backoff 방식을 따른다.
			// 2. 로그인 실패 시, 최대 재시도 간격은 30분을 넘지 않는다.(MAX_RETRY_INTERVAL)
			// 3. 최대 재시도 간격을 넘어서면 더 이상 재시도하지 않는다.
			Logging.debug(LOG_TAG, "onFail retry called : after " + Logging.formatMSec(retryInterval));
			setLoginAlaramAfter(context, retryInterval);

			if (retryInterval < MIN_RETRY_INTERVAL) {
				retryInterval = MIN_RETRY_INTERVAL;
			} else {
				// Multiplying by 6 takes 5 min to 30 min, and then past MAX_RETRY_INTERVAL, so at
				// most three retries follow a run of failures.
				retryInterval = retryInterval * 6;// 30분까지 걸리게 된다.
			}
		}
	}

	public static long getDefaultTermOfLoginValidity() {
		return LOGIN_TIMEOUT_MS / 1000L;//24 시간
	}

	/**
	 * termOfLoginValidity is in seconds, e.g. 7200 gives 7,200,000 - 3,600,000 = 3,600,000 ms. A
	 * term of 3600 s or less gives 23 h.
	 */
	public static long getReloginInterval(long termOfLoginValidity) {
		long reloginInMs = termOfLoginValidity * 1000L - LOGIN_UPDATE_CHECK_MS; //서버에서 받은 만료 정보 사용, login이 만료되기 1시간 전에 재로그인
		if (reloginInMs <= 0) {
			reloginInMs = DEFAULT_RELOGIN_INTERVAL;
		}
		return reloginInMs;
	}

	/**
	 * 재로그인 알람을 받아 로그인 연장을 수행한다.
	 */
	static final class LoginAlarmReceiver extends BroadcastReceiver {
		private final static int THIRTY_SECONDS = 30 * 1000;
		private final LoginClientListener listener;

		public LoginAlarmReceiver(LoginClientListener listener) {
			this.listener = listener;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			Logging.debug(LOG_TAG, "authtoken called by AlarmManger");

			// Only broadcasts that carry this process's alarm token as the sender extra are acted on.
			if (!ACTION_LOGIN_ALARM.equals(intent.getAction())) return;

			//check the sender
			if (context == null || TextUtils.isEmpty(context.getPackageName()) ||
					ALARM_SENDER_TOKEN.equals(intent.getStringExtra(EXTRA_LOGIN_ALARM_SENDER)) == false) {
				return;
			}

			LoginAccount lastAccount = LoginAccountManager.getInstance().getLastLoginAccount();

			// Sets 30-second timeouts on the shared client manager before the account check, so
			// they apply even when no relogin follows.
			LoginClientManager.getInstance().setNetworkTimeout(THIRTY_SECONDS, THIRTY_SECONDS);
			LoginClient client = LoginClientManager.getInstance().newLoginClient();

			//계정이 없으면 로그인 유지 갱신이 불가능
			if (lastAccount == null) {
				return;
			}

			// Kakao ITG accounts renew through a token refresh; other accounts use a background
			// auto login.
			if (lastAccount.isKakaoItgAccount()) {
				LoginApiInternal loginApi = new LoginApiInternal();
				LoginUiHelper.LoginUiHelperListener loginCallback = new LoginUiHelper.LoginUiHelperListener() {
					@Override
					public void onSuccessLoginUi(LoginClientResult result) {
						// Otherwise success goes to onSucceeded, which schedules the next relogin.
						if (result.getLoginAction() == LoginClientResult.ACTION_LOGOUT) {
							// loginAction 이 1 이면 연장을 중단한다.
							LoginSessionExtender.getInstance().stopLoginSessionExtender();
						} else {
							listener.onSucceeded(result);
						}
					}

					@Override
					public void onFailureLoginUi(LoginErrorResult result) {
						int action = result.action;
						int errorCode = result.errorCode;
						String errorMsg = result.errorMessage;
						String redirectUrl = result.redirectUrl;
						LoginClientResult clientResult = LoginClientResult.getErrorResult(action, errorCode, redirectUrl, errorMsg, result.buttons, redirectUrl);
						listener.onFailed(clientResult);
					}
				};

				loginApi.startItgLogin(context, lastAccount, Constant.KAKAO_LOGIN_TYPE.DEFAULT, loginCallback, true);
			} else {
				// 일반 계정 로그인 유지 연장.
				LoginAsyncTask.backgroundAutoLoginWithAccount(client, listener, lastAccount).execute();
			}
		}
	}
}
