package net.daum.android.webtoon.gui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.gui.list.EventFragmentActivity_;
import net.daum.android.webtoon.gui.list.ListActivity;
import net.daum.android.webtoon.model.Event;
import net.daum.android.webtoon.model.EventToken;
import net.daum.android.webtoon.service.DaumLoginService;
import net.daum.android.webtoon.service.LoginService;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 이벤트 DialogFragment
 */
@EFragment
public class EventDialogFragment extends DialogFragment {

	private static final Logger logger = LoggerFactory.getLogger(EventDialogFragment.class);

	private static final String FRAGMENT_TAG = "EventDialogFㅣragment";
	
	private static final String ENCODING_UTF_8 = "UTF-8";
	
	private static final String EMPTY_STRING = "";

	// 이벤트 정보
	private static volatile Event fragmentEvent;
	
	// 이벤트 이미지를 보여줄 ImageView
	@ViewById
	protected ImageView eventImageView;

	@App
	protected WebtoonApplication webtoonApplication;
	
	@Pref
	protected GlobalSettings_ settings;
	
	// DaumLogin 객체
	@Bean(DaumLoginService.class)
	protected LoginService loginService;
	
	// 로그인 결과 리스너
	@Bean
	protected DaumLoginListener daumLoginListener;
	
	// Fragment를 붙인 Activity
	private FragmentActivity activity;

	// 같은 태그의 새 다이얼로그로 교체되는 중인지 여부
	private boolean replacedByNewDialog;

	/**
	 * DialogFragment가 최초로 만들어질때
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 스타일 설정
		setStyle(DialogFragment.STYLE_NORMAL,
				R.style.transparentDialogFragment);
	}

	/**
	 * Fragment의 content view를 만들어낼때 호출된다.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.event_dialog_fragment, container, false);
		return view;
	}

	@Override
	public void onAttach(Context context) {
		//Activity와 Fragment가 연결될때 호출된다. 언제나 Fragment는 Activity 내부에서만 붙을 수 있기 때문에
		//형변환을 사용했다.
		this.activity = (FragmentActivity)context;
		super.onAttach(context);
	}

	/**
	 * 뷰가 준비된 후 이벤트 이미지를 보여주고 tiara 로그를 전송한다.
	 */
	@AfterViews
	protected void AfterViews() {
		
		// 저장해놓은 이벤트 정보를 사용해서 이미지를 보여준다.
		if(fragmentEvent != null){
			if (StringUtils.isNotBlank(fragmentEvent.eventImage)) {
				ImageLoader.getInstance().displayImage(fragmentEvent.eventImage, eventImageView);
			}
		}
		
		// tiara log scheme를 전송한다.
		TiaraEventTrackParamsBuilder params = TiaraEventTrackParamsBuilder
			.createBuilder("Android", "Banner", "List eventPopup view", ((ListActivity) this.getActivity()).getPageUniqueId(), null,
					((ListActivity) this.getActivity()).getClickRawPosX(), ((ListActivity) this.getActivity()).getClickRawPosY());
		// The casts above require the host to be a ListActivity. Any other host throws
		// ClassCastException here.
		TiaraManager.getInstance().trackEvent(params);
		
	}

	/**
	 * Fragment의 instance가 Fragment manager가 더 이상 getActivity()를 리턴하지 않을 때
	 * NullPointException을 방지하기 위해 이벤트 환경 변수 초기화
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing it makes a later openEventUrl hit the "no event" path instead of using stale
		// data. It is kept when a new dialog replaces this one or the activity is recreated.
		if (!replacedByNewDialog && (activity == null || !activity.isChangingConfigurations())) {
			fragmentEvent = null;
		}
	}

	/**
	 * google ad id를 가져오는 메소드
	 * 
	 * @return google ad id, 가져오지 못하면 "0"
	 */
	private String getGoogleAdId() {
		// Every caught failure returns "0" and shows a toast. Callers treat "0" as a signal to
		// stop without opening anything.
		String googleAdId = "";
		try {
			Context ctx = getActivity().getApplicationContext();
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.
					getAdvertisingIdInfo(ctx);
			googleAdId = adInfo.getId();
		} catch (IllegalStateException e) {
			logger.error(e.getMessage());
			googleAdId = "0";
			callToast("IllegalStateException");
		} catch (GooglePlayServicesRepairableException e) {
			logger.error(e.getMessage());
			googleAdId = "0";
			callToast(getString(R.string.common_googlePlay_noExist_exception_message));
		} catch (IOException e) {
			logger.error(e.getMessage());
			googleAdId = "0";
			callToast(getString(R.string.common_googlePlayServices_connect_exception_message));
		} catch (GooglePlayServicesNotAvailableException e) {
			logger.error(e.getMessage());
			googleAdId = "0";
			callToast(getString(R.string.common_googlePlayServices_notAvailable_exception_message));
		} catch (NoClassDefFoundError e) {
			logger.error(e.getMessage());
			googleAdId = "0";
			callToast(getString(R.string.common_googlePlayServicesLib_notExist_exception_message));
		}

		return googleAdId;
	};

	/**
	 * 다른 Thread에서 UI를 변경할때는 toast 메시지 표시를 해당 메소드를 호출해서 진행한다.
	 * 
	 * @param message
	 *            표시할 메시지
	 */
	@UiThread
	public void callToast(String message) {
		CustomToastUtils.showAtBottom(getActivity(), message);
	}
	
	/**
	 * 이벤트 화면을 연다.
	 */
	@Background
	protected void openEventUrl(){
		// This runs on a background thread, so toasts go through callToast.
		logger.debug("openEventUrl 시작합니다.");

		StringBuilder eventUrl = null;
		
		try{
			// A null event or null eventUrl throws here. The method shows a toast and returns,
			// leaving the dialog open.
			eventUrl = new StringBuilder(fragmentEvent.eventUrl);
			
		}catch(Exception e){
			callToast(getString(R.string.common_noExist_event_message));
			return;
		}
		
		// daumwebtoon:// 형식의 EventUrl인 경우에는 이벤트 화면에 관계 없이 바로 링크를 연다.
 		Pattern regex = Pattern.compile("daumwebtoon://", Pattern.CASE_INSENSITIVE); // compile a case insensitive regex
		// find() matches the scheme anywhere in the URL, ignoring case, not only at the start.
		Matcher regexMatcher = regex.matcher(eventUrl); // get a matcher object
		// search for the regex in inputStr variable
		boolean foundMatch = regexMatcher.find();
		
		if(foundMatch) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragmentEvent.eventUrl.replaceAll("#", "%23")));
	    	startActivity(intent);
			closeEventDialog();
			return;
	    }
		
		/**
		 * 아래는 http url인 경우..
		 */
		// 로그인이 필요한 이벤트이면 로그인 유무 check
		if (webtoonApplication.event.isNeedLogin()) {
			
			// When the user is not logged in, the login form is shown and nothing else happens.
			// The dialog stays open.
			if (LoginFormUtils.isLoggedInOrShow(getActivity(), daumLoginListener, true)) {

				if (fragmentEvent != null && StringUtils.isNotBlank(fragmentEvent.eventUrl)) {

					// 이벤트 토큰이 존재하면 이벤트 url과 결합시켜준다.
					if (webtoonApplication.event.isNeedEventToken()) {
						try {
							String eventToken = EventToken.get();
							// token값에 '#'같이 특수문자 포함될시 WebView에서 Url을 끊어버리기때문에 Encoding 한다.
							eventToken = getTrimmedUrlEncodedString(eventToken);
							if (eventUrl.indexOf("?") == -1) {	// 자식notification page url에 포함된 parameter 유무 검사후 URL Pattern 생성
								eventUrl.append('?');
							} else {
								eventUrl.append('&');
							}
							eventUrl.append("token=").append(eventToken);
						} catch (WebtoonException we) {
							logger.error("토큰을 받아오지 못 했습니다. : ", we);
							callToast(getString(R.string.common_noToken_message));
							return;
						}
					}
					
					// 광고 ID가 필요한 EventUrl인 경우 광고 Id를 붙여 이벤트 화면링크를 연다.
					if(webtoonApplication.event.isNeedAId()){
						String googleAdId = getGoogleAdId();
						// The toast was already shown in getGoogleAdId. This returns without
						// closing the dialog.
						if("0".equals(googleAdId)){
							return;
						}
						
						if (eventUrl.indexOf("?") == -1) {	// 자식notification page url에 포함된 parameter 유무 검사후 URL Pattern 생성
							eventUrl.append('?');
						} else {
							eventUrl.append('&');
						}
						
						eventUrl.append("aid=").append(googleAdId);
					}
					
					// 파라미터 구분자를 붙인다.
					if (eventUrl.indexOf("?") == -1) {	// 자식notification page url에 포함된 parameter 유무 검사후 URL Pattern 생성
						eventUrl.append('?');
					} else {
						eventUrl.append('&');
					}
					
					// This logs the event's stored URL, not the one with token and aid added.
					logger.debug("eventUrl : {}", fragmentEvent.eventUrl);
					
					// 웹뷰로 띄운다.
					try {
						Intent i = new Intent(getActivity(), EventFragmentActivity_.class);
						i.putExtra("eventUrl", eventUrl.toString());
						i.putExtra("eventTitle", webtoonApplication.event.eventMainTitle);
						// If EventFragmentActivity_ is already in the task, the activities above
						// it are cleared and that instance receives the new intent.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);
					} catch (Exception e) {
						logger.error("링크를 열지 못합니다. : ", e);
						callToast(getString(R.string.common_canNotOpenLink_message));
					} finally {
						// 다이얼로그를 닫는다.
						closeEventDialog();
					}
					
				} else {
					callToast(getString(R.string.common_noEventUrl_message));
					closeEventDialog();
				}
			}
			
		} else {
			
			if (fragmentEvent != null && StringUtils.isNotBlank(fragmentEvent.eventUrl)) {
				
				// 이벤트 토큰이 존재하면 이벤트 url과 결합시켜준다.
				if (webtoonApplication.event.isNeedEventToken()) {
					try {
						String eventToken = EventToken.get();
						
						// token값에 '#'같이 특수문자 포함될시 WebView에서 Url을 끊어버리기때문에 Encoding 한다.
						eventToken = getTrimmedUrlEncodedString(eventToken);
						
						if (eventUrl.indexOf("?") == -1) {	// 자식notification page url에 포함된 parameter 유무 검사후 URL Pattern 생성
							eventUrl.append('?');
						} else {
							eventUrl.append('&');
						}
						
						eventUrl.append("token=").append(eventToken);
					} catch (WebtoonException we) {
						logger.error("토큰을 받아오지 못 했습니다. : ", we);
						callToast(getString(R.string.common_noToken_message));
						return;
					}
				}

				// 광고 ID가 필요한 EventUrl인 경우 광고 Id를 붙여 이벤트 화면링크를 연다.
				if(webtoonApplication.event.isNeedAId()){
					String googleAdId = getGoogleAdId();
					if("0".equals(googleAdId)){
						return;
					}
					
					if (eventUrl.indexOf("?") == -1) {	// 자식notification page url에 포함된 parameter 유무 검사후 URL Pattern 생성
						eventUrl.append('?');
					} else {
						eventUrl.append('&');
					}
					
					eventUrl.append("aid=").append(googleAdId);
				}
				
				// 파라미터 구분자를 붙인다.
				if (eventUrl.indexOf("?") == -1) {	// 자식notification page url에 포함된 parameter 유무 검사후 URL Pattern 생성
					eventUrl.append('?');
				} else {
					eventUrl.append('&');
				}
				logger.debug("eventUrl : {}", fragmentEvent.eventUrl);
				
				// 웹뷰로 띄운다.
				try {
					// This branch uses the activity captured in onAttach, while the login branch
					// uses getActivity().
					Intent i = new Intent(activity, EventFragmentActivity_.class);
					i.putExtra("eventUrl", eventUrl.toString());
					i.putExtra("eventTitle", webtoonApplication.event.eventMainTitle);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(i);
				} catch (Exception e) {
					logger.error("링크를 열지 못합니다. : {}", e.getMessage());
					callToast(getString(R.string.common_canNotOpenLink_message));
				} finally {
					// 다이얼로그를 닫는다.
					closeEventDialog();
				}
			} else {
				callToast(getString(R.string.common_noEventUrl_message));
				closeEventDialog();
			}
		}
	}

	/**
	 * 다이얼로그가 떠있을 시, Dialog를 화면에서 닫는다.
	 */
	private void closeEventDialog() {
		try {										
			// Dismissal can run from the background thread or after the activity has gone, so any
			// failure is only logged.
			dismissAllowingStateLoss();
		} catch(Exception e) {
			logger.error("다이얼로그를 닫지 못합니다. : {}", e.getMessage());
		}
	}

	/**
	 * 앞뒤 공백을 제거하고 url encode 해주는 Util Method 
	 * @param originalString 인코딩할 문자열
	 * @return 인코딩된 문자열, null이거나 실패하면 빈 문자열
	 */
	private String getTrimmedUrlEncodedString(final String originalString) {
		String encodeStr = EMPTY_STRING;
		
		try { 
			// Null gives "". Otherwise the value is trimmed, then encoded. For example, " a#b c "
			// becomes "a%23b+c".
			encodeStr = (originalString == null) ? EMPTY_STRING : URLEncoder.encode(originalString.trim(), ENCODING_UTF_8);
		} catch (UnsupportedEncodingException e) {
			encodeStr = EMPTY_STRING;
		}
		
		return encodeStr;
	}
	
	/**
	 * 이벤트 이미지를 클릭한 경우
	 */
	@Click
	void eventImageViewClicked(){
		// openEventUrl is @Background and returns at once, so this click is tracked before the
		// link opens.
		openEventUrl();
		try {
			// tiara log scheme를 전송한다.
			TiaraEventTrackParamsBuilder params = TiaraEventTrackParamsBuilder
							.createBuilder("Android", "Banner", "List eventPopup click", ((ListActivity) this
									.getActivity()).getPageUniqueId(), null, ((ListActivity) this.getActivity()).getClickRawPosX(),
									((ListActivity) this.getActivity()).getClickRawPosY());
			TiaraManager.getInstance().trackEvent(params);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * 이미지하단 "닫기" 버튼을 클릭한 경우
	 */
	@Click
	void cancelButtonClicked(){
		closeEventDialog();
	}

	/**
	 * 이미지하단 "오늘하루 보지않기" 버튼을 클릭한 경우 
	 */
	@Click
	void eventCloseButtonClicked(){
		// "오늘하루 보지않기" turns showingEventAgain off. show() turns it back on only when the event URL
		// differs from the last one seen.
		settings.edit().showingEventAgain().put(false).apply();
		closeEventDialog();
	}
	
	/**
	 * Dialog 생성
	 */
	public static void show(Handler handler, final Activity activity, final FragmentManager fragmentManager, final Event event, final GlobalSettings_ settings) {
		logger.debug("show 시작합니다. handler : {}, activity : {}, fragmentManager : {}, appInfoService : {}, settings : {}", handler, activity, fragmentManager, event, settings);
		// This is stored in a static before the null checks, so it is replaced even when nothing
		// is shown. AfterViews and openEventUrl read it, and onDetach clears it.
		fragmentEvent = event;
		// 필수 요소가 모두 있을 때에만 showing을 처리합니다.
		if (handler == null || activity == null || fragmentManager == null || event == null || settings == null) {
			logger.debug("show 종료합니다. 필수인 요소가 null입니다!");
			return;
		}
		
		// 마지막으로 봤던 이벤트 url(가장 최근 노출)과 다를시에는 다시 이벤트를 보여주도록 설정
		if (event.isEventAvailable() && !StringUtils.isBlank(event.eventUrl)) {
			
			// 가장 최근 발화된 이벤트 urlString 값을 가져온다.
			String lastSeenEventUrl = settings.lastSeenEventUrl().get();

			// A blank stored URL, as before any event has been shown, does not turn showing back
			// on.
			if (StringUtils.isNotBlank(lastSeenEventUrl) && !lastSeenEventUrl.equals(event.eventUrl)) {

				logger.debug("마지막 본 이벤트 URL과 현재 앱 정보의 이벤트 URL이 다르기 때문에 다시 이벤트를 보여줄 것인지 여부에 true를 설정합니다. lastSeenEventUrl : {}, event.eventUrl : {}", lastSeenEventUrl, event.eventUrl);

				// 이벤트 URL이 바뀌었으므로 다시 보여주도록 설정한다.
				settings.edit().showingEventAgain().put(true).apply();
			}

			// 이벤트를 표시할 것이냐 아니냐
			boolean showingEvent = false;
			
			// 이미 이벤트를 보여준 적이 있는지 여부
			boolean eventAlreadyShown = settings.eventAlreadyShown().get();
			// 이벤트를 다시 보여줘야 하는지 여부
			boolean showingEventAgain = settings.showingEventAgain().get();
			
			// 아직 보여준 적이 없고 다시 보여줘야 하는 경우에만 보여준다.
			if (!eventAlreadyShown && showingEventAgain) {
				// The event is shown only when it has not been shown yet and showing it again is
				// allowed.
				showingEvent = true;
			}

			if (showingEvent) {

				// 최초한번만 보여준다.
				settings.edit().lastSeenEventUrl().put(event.eventUrl).apply();
				settings.eventAlreadyShown().put(true);
				
				// 뷰를 업데이트 할 수 있는 Thread에서 show를 호출한다.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							// Any dialog already under the tag is removed in the same transaction,
							// so the new one replaces it.
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							EventDialogFragment eventDialogFragment = (EventDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
							if (eventDialogFragment != null) {
								eventDialogFragment.replacedByNewDialog = true;
								fragmentTransaction.remove(eventDialogFragment);
							}
							// Putting the dialog on the back stack means the back key pops it like
							// any other transaction.
							fragmentTransaction.addToBackStack(null);
							EventDialogFragment_.builder().build().show(fragmentTransaction, FRAGMENT_TAG);
						} catch (RuntimeException ignore) {
							logger.warn("다이얼로그를 표시하기 직전에 Activity가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다. : {}", ignore);
						}
					}
				});

				logger.debug("show 종료합니다.");
				
			}
		}
	}
}
