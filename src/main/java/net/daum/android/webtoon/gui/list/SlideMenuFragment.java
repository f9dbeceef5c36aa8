/*
 * Builds the slide-out side menu of the list screen. It shows login state, cash and coupon
 * balances, the three most recently viewed episodes, three cabinet entries and a badge for new
 * shop content. Data reaches the views by one path: `load` or `slideOpenLoad` fetch the user's
 * `My` data through `AsyncProcessor` into `myData`, then `setMyData` renders it. `findWebtoonShop`
 * separately fills `webtoonShop` and toggles the badge. The host must be a `ListActivity`, because
 * menu closing, market navigation and tracking coordinates all come from it. The adapters created
 * in `onActivityCreated` must exist before `setMyData` runs.
 */
package net.daum.android.webtoon.gui.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.textview.CustomRollingTextView;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.ChargeFragmentActivity_;
import net.daum.android.webtoon.gui.my.MyActivity;
import net.daum.android.webtoon.gui.my.MyActivity_;
import net.daum.android.webtoon.gui.setting.SettingActivity_;
import net.daum.android.webtoon.gui.view.LeaguetoonViewActivity_;
import net.daum.android.webtoon.gui.view.ViewActivity_;
import net.daum.android.webtoon.gui.viewer.ViewerActivity_;
import net.daum.android.webtoon.model.Cabinet;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.My;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.model.WebtoonShop;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.HostEnvironmentUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.android.webtoon.util.NumberUtils;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.slide_menu_fragment)
public class SlideMenuFragment extends Fragment implements UriGetter {
	/**
	 * Tag under which the hosting activity can register and look up this fragment.
	 */
	public static final String FRAGMENT_TAG = "MySlidingMenuFragment";
	
	private static final Logger logger = LoggerFactory.getLogger(SlideMenuFragment.class);
	/**
	 * Value returned by `getUriString`; `requestLogData` uses it as the page identifier when
	 * recording this menu's views.
	 */
	private static final String URI_PATTERN = "daumwebtoon://list/slide";
	
	/**
	 * One of four charge addresses, picked by the application's environment type. Each carries a
	 * redirect back into the app, so the charge flow can return from the web page.
	 */
	private static final String DAUM_CASH_CHARGE_URL = HostEnvironmentUtils.getUrlByEnvironmentType(
			WebtoonApplication.envirionmentType, 
			"http://shop.example/order/charge?charge_redirect_url=daumwebtoon://home",
			"http://stage.shop.example/order/charge?charge_redirect_url=daumwebtoon://home",
			"http://test.shop.example/order/charge?charge_redirect_url=daumwebtoon://home",
			"http://dev.shop.example/order/charge?charge_redirect_url=daumwebtoon://home");
	
	/**
	 * Scrolled back to the top after each refresh in `setMyData`, so a reopened menu always starts
	 * at its header.
	 */
	@ViewById protected ScrollView myScrollView;
	@ViewById protected CustomRollingTextView cashAmountTextView;
	@ViewById protected CustomRollingTextView couponCashAmountTextView;
	@ViewById protected ImageView couponExpireImageView;
	@ViewById TextView loginIdTextView;
	
	@ViewById protected ListView myRecentSeenWebtoonListView;
	@ViewById protected ListView myCabinetListView;
	@ViewById protected ImageView webtoonShopNewImageView;
	@ViewById protected LinearLayout productInfoLayout;
	@ViewById protected LinearLayout loggedInLayout;
	
	@Bean protected UserService userService;
	@Bean protected AsyncProcessor asyncProcessor;
	@Bean protected DaumLoginListener daumLoginListener;
	@Bean protected ViewerHistorySqliteService viewerHistoryService;
	@Bean protected ActivityTracker activityTracker;
	@StringRes protected String setting_needLogin_text;
	@Pref protected GlobalSettings_ settings;
	
	/**
	 * Backed by `recentlySeenViewerHistory`, so adapter positions line up with the indexes used in
	 * the item-click handler.
	 */
	private ArrayListItemAdapter<ViewerHistory, SlideRecentSeenListItemView> myRecentSeenListItemAdapter;
	/**
	 * Rebuilt on every `setMyData` call and always padded to three entries. Placeholder entries
	 * have id 0 and are ignored on click.
	 */
	private ArrayList<ViewerHistory> recentlySeenViewerHistory = new ArrayList<ViewerHistory>();
	private ArrayListItemAdapter<Cabinet, SlideCabinetListItemView> myCabinetListItemAdapter;
	/**
	 * Written by the background fetch and read on the UI thread by `setMyData` and the cabinet
	 * click handler. Null means no user data, and `setMyData` then replaces it with an empty `My`.
	 */
	private My myData;
	/**
	 * Last shop info fetched by `findWebtoonShop`. It stays null until a fetch succeeds, so
	 * tapping the shop button before then falls into the catch block and shows a toast.
	 */
	private WebtoonShop webtoonShop;
	/**
	 * Set in `onCreate` by an unchecked cast, so hosting this fragment in any other activity fails
	 * at creation.
	 */
	private ListActivity listActivity;
	private FragmentActivity fragmentActivity;
	/**
	 * Gates the reload in `onResume`, so a resumed screen only refetches data while the menu is
	 * open.
	 */
	boolean isOpen = false;

	/**
	 * Runs on both login and logout broadcasts, so the header, balance and product sections follow
	 * the session without the menu being reopened.
	 */
	@Receiver(actions={"net.daum.android.webtoon.DaumLoginListener.loginSuccess",
			"net.daum.android.webtoon.DaumLoginListener.logoutSuccess"})
	public void onActionLogin() {
		initializeLoginStatus();
	}
	
	/**
	 * Closes the menu and forwards to the host's market screen whenever another component sends
	 * this broadcast.
	 */
	@Receiver(actions = "net.daum.adnroid.webtoon.market.move")
	public void onActionMarketMove() {
		goMarket();
	}
	
	@UiThread
	protected void initializeLoginStatus(){
		try {
			MobileLoginLibrary loginExManager = MobileLoginLibrary.getInstance();
			LoginStatus loginStatus = loginExManager.getLoginStatus();
			if (loginStatus.isLoggedIn()) {
				if (productInfoLayout != null) {
					productInfoLayout.setVisibility(View.VISIBLE);
				}
				
				if (loggedInLayout != null) {
					loggedInLayout.setVisibility(View.VISIBLE);
				}
				
				if (loginIdTextView != null) {
					loginIdTextView.setText(loginStatus.getLoginId());
				}
				// Color and size are set the same way in both branches, so logging in or out never
				// changes the look of the ID line, only its text.
				if (loginIdTextView != null) {
					loginIdTextView.setTextColor(Color.parseColor("#FF999999"));
				}
				if (loginIdTextView != null) {
					loginIdTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				}
			} else {
				if (productInfoLayout != null) {
					productInfoLayout.setVisibility(View.GONE);
				}
				
				if (loggedInLayout != null) {
					loggedInLayout.setVisibility(View.GONE);
				}
				
				if (loginIdTextView != null) {
					loginIdTextView.setText(setting_needLogin_text);
				}
				if (loginIdTextView != null) {
					loginIdTextView.setTextColor(Color.parseColor("#FF999999"));
				}
				if (loginIdTextView != null) {
					loginIdTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				}
			}
		} catch (Exception ignore) {
			logger.error("initializeLoginStatus를 실행하던 중 예외가 발생했습니다.", ignore);
		}
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Only an `Activity` context is kept, and it is cast to `FragmentActivity`. Every adapter,
		// async task and navigation call below uses this field.
		if (activity instanceof Activity) {
			fragmentActivity = (FragmentActivity) activity;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentActivity activity = getActivity();
		listActivity = (ListActivity) activity;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Login state is applied first so the correct sections are visible before any data
		// arrives. Both adapters are created here because `setMyData` synchronizes on them, and a
		// null adapter would throw and abort that list's refresh.
		super.onActivityCreated(savedInstanceState);
		
		initializeLoginStatus();
		
		//recent seen webtoon listview
		myRecentSeenListItemAdapter = new ArrayListItemAdapter<ViewerHistory, SlideRecentSeenListItemView>(fragmentActivity, R.id.myRecentSeenWebtoonListView,
				new ItemViewBuilder<SlideRecentSeenListItemView>() {
					@Override
					public SlideRecentSeenListItemView build(Context context) {
						return SlideRecentSeenListItemView_.build(context);
					}
			});
		myRecentSeenWebtoonListView.setAdapter(myRecentSeenListItemAdapter);
		
		//my cabinet list
		myCabinetListItemAdapter = new ArrayListItemAdapter<Cabinet, SlideCabinetListItemView>(fragmentActivity, R.id.myCabinetListView,
				new ItemViewBuilder<SlideCabinetListItemView>() {
			
					@Override
					public SlideCabinetListItemView build(Context context) {
						return SlideCabinetListItemView_.build(context);
					}
			});
		myCabinetListView.setAdapter(myCabinetListItemAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// `load` already calls `findWebtoonShop`, so a resume with the menu open fetches the shop
		// info twice.
		if (isOpen) {
			load();
			findWebtoonShop();
		}
	}
	
	/**
	 * Skipped once the fragment's view is destroyed, so a late call can't touch unbound views.
	 * When logged out, it renders an empty `My` at once without any network fetch.
	 */
	@IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
	protected void load() {
		MobileLoginLibrary loginExManager = MobileLoginLibrary.getInstance();
		LoginStatus loginStatus = loginExManager.getLoginStatus();
		if (loginStatus.isLoggedIn()) {
			// In both this call and `slideOpenLoad`, one post-execute callback clears `myData`
			// before rendering, so the panel shows an empty user. The other callback renders
			// whatever the background step stored.
			asyncProcessor.run(fragmentActivity, false, false,
					new AsyncProcessor.DoInBackgroundCallback<Model<My>>() {

						@Override
						public Model<My> doSomethingWhenCalledBack(Object... params) throws Throwable {
							// Runs off the UI thread and writes `myData` directly, so the field is
							// already set when a post-execute callback calls `setMyData`.
							Model<My> my = My.findMyData();
							if (my != null) {
								myData = my.data;
							} else {
								my = null;
							}
							return my;
						}
					}
					, null
					, new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {

						@Override
						public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Model<My>> process,
								Model<My> result,
								Throwable lastOccurredException) {
							myData = null;
							setMyData();
						}
					}
					, new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {

						@Override
						public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Model<My>> process,
								Model<My> result,
								Throwable lastOccurredException) {
							setMyData();
						}
					}
					, null
					, null
					, null
					, null
					, new Object());
		} else {
			myData = null;
			setMyData();
		}
		// Shop info and page tracking run on every load, whether the user is logged in or not.
		findWebtoonShop();
		requestLogData();
	}

	/**
	 * Same fetch-and-render sequence as `load`, but forced onto the UI thread so the sliding menu
	 * can call it directly when it opens.
	 */
	@UiThread
	public void slideOpenLoad() {
		MobileLoginLibrary loginExManager = MobileLoginLibrary.getInstance();
		LoginStatus loginStatus = loginExManager.getLoginStatus();
		if (loginStatus.isLoggedIn()) {
			asyncProcessor.run(fragmentActivity, false, false,
					new AsyncProcessor.DoInBackgroundCallback<Model<My>>() {

						@Override
						public Model<My> doSomethingWhenCalledBack(Object... params) throws Throwable {
							Model<My> my = My.findMyData();
							if (my != null) {
								myData = my.data;
							} else {
								my = null;
							}
							return my;
						}
					}
					, null
					, new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {
						
						@Override
						public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Model<My>> process, 
								Model<My> result,
								Throwable lastOccurredException) {
							myData = null;
							setMyData();
						}
					}
					, new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {
						
						@Override
						public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Model<My>> process, 
								Model<My> result,
								Throwable lastOccurredException) {
							setMyData();
						}
					}
					, null
					, null
					, null
					, null
					, new Object());
		} else {
			myData = null;
			setMyData();
		}
		findWebtoonShop();
		requestLogData();
	}
	
	/**
	 * Fetches the shop info in the background into `webtoonShop`. Two of the three post-execute
	 * callbacks simply hide the new badge. The third shows it only when the shop reports a newer
	 * version than the one stored in settings and `isNew` is "on".
	 */
	protected void findWebtoonShop() {
		asyncProcessor.run(fragmentActivity, false, false,
				new AsyncProcessor.DoInBackgroundCallback<WebtoonShop>() {
			
					@Override
					public WebtoonShop doSomethingWhenCalledBack(Object... params) throws Throwable {
						webtoonShop = WebtoonShop.findShop();
						return webtoonShop;
					}
			}
			, new AsyncProcessor.OnPostExecuteCallback<WebtoonShop>() {
				
					@Override
					public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<WebtoonShop> process, 
							WebtoonShop result,
							Throwable lastOccurredException) {
						if (webtoonShopNewImageView != null) {
							webtoonShopNewImageView.setVisibility(View.GONE);
						}
					}
			}
			, new AsyncProcessor.OnPostExecuteCallback<WebtoonShop>() {
				
					@Override
					public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<WebtoonShop> process, 
							WebtoonShop result,
							Throwable lastOccurredException) {
						if (webtoonShopNewImageView != null) {
							webtoonShopNewImageView.setVisibility(View.GONE);
						}
					}
			}
			, new AsyncProcessor.OnPostExecuteCallback<WebtoonShop>() {
				
					@Override
					public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<WebtoonShop> process, 
							WebtoonShop result,
							Throwable lastOccurredException) {
						try {
							if (webtoonShop != null) {
								// For example, a stored version of 3 and a shop version of 4 with
								// `isNew` "on" shows the badge. Once the shop button stores 4,
								// later fetches no longer turn it on.
								if (settings.webtoonShopVersion().get() < webtoonShop.version && "on".equals(webtoonShop.isNew)) {
									webtoonShopNewImageView.setVisibility(View.VISIBLE);
								} 
							} else {
								// A failed or empty fetch hides the badge instead of leaving a
								// stale one visible.
								webtoonShopNewImageView.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							logger.error(e.getMessage());
							if (webtoonShopNewImageView != null) {
								webtoonShopNewImageView.setVisibility(View.GONE);
							}
						}
					}
			}
			, null
			, null
			, null
			, null
			, new Object());
	}
	
	/**
	 * Every section has its own try block, so a failure in one (say, an unbound view) is logged
	 * and the remaining sections still refresh.
	 */
	@UiThread
	protected void setMyData() {
		// A null `myData` becomes an empty `My`, so the sections below read that object's default
		// fields instead of throwing.
		if (myData == null) {
			myData = new My();
		}
		
		try {
			// A balance of -1 means there is no value to show, so the text is blanked instead of
			// rolling to a number.
			if (myData.cashAmount == -1) {
				cashAmountTextView.setText("");
			} else {
				if (myData != null) {						
					setCashAmountTextViewAnimate(myData.cashAmount);
				}
			}
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		
		try {
			if (myData.couponCashAmount == -1) {
				couponCashAmountTextView.setText("");
			} else  {
				setCouponCashAmountTextViewAnimate(myData.couponCashAmount);
			}
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		
		try {
			if (myData.couponExpire) {
				couponExpireImageView.setVisibility(View.VISIBLE);
			} else {
				couponExpireImageView.setVisibility(View.GONE);
			}
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		
		try {
			if (myData.cabinets == null) {
				myData.cabinets = new ArrayList<Cabinet>();
			}
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		
		try {
			//최신본 회차 부분 list 갱신
			List<ViewerHistory> recentSeenList = viewerHistoryService.getVisibleViewerHistoriesByLimit(3);
			
			int recentSeenListSize = 0;
			if (recentSeenList != null) {
				recentSeenListSize = recentSeenList.size();
			}
			
			recentlySeenViewerHistory.clear();
			for(int i=0; i<recentSeenListSize; i++) {
				recentlySeenViewerHistory.add(recentSeenList.get(i));
			}
			
			synchronized (myRecentSeenListItemAdapter) {
				myRecentSeenListItemAdapter.clear();
				
				// Pads to exactly three rows with id-0 placeholders. For example, one stored
				// history gives one real row and two empty ones, and the click handler skips the
				// placeholders because their id is 0.
				if (recentSeenListSize < 3) {
					for(int i=recentSeenListSize; i<3; i++) {
						ViewerHistory emptyViewerHistory = new ViewerHistory();
						emptyViewerHistory.id = 0L;
						recentlySeenViewerHistory.add(emptyViewerHistory);
					}
				}
				// The copy and the padding happen before the adapter is filled, so click positions
				// index the same list the adapter displays.
				myRecentSeenListItemAdapter.addAllForAll(recentlySeenViewerHistory);
				
			}
			
		} catch (Exception e) {
			logger.error("최신본 회차 데이터를 조회하다 예외 발생", e);
		}

		try {
			//마이 cabinet 부분 list 갱신
			int cabinetSize = myData.cabinets.size();
			synchronized (myCabinetListItemAdapter) {
				myCabinetListItemAdapter.clear();
				
				if (cabinetSize < 3) {
					for(int i=cabinetSize; i<3; i++) {
						Cabinet emptyCabinet = new Cabinet();
						emptyCabinet.id = 0;
						myData.cabinets.add(emptyCabinet);
					}
				}
				myCabinetListItemAdapter.addAllForAll(myData.cabinets);
			}
			
			myScrollView.scrollTo(0, 0);
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
	}

	@UiThread
	protected void setCashAmountTextViewAnimate(int amount){
		try {
			cashAmountTextView.setDigitalType(1);
			cashAmountTextView.setRollingDuration(600L);
			cashAmountTextView.setText(String.valueOf(amount));
			cashAmountTextView.startRolling(true);
		} catch(Exception e) {
			if (myData != null && cashAmountTextView != null) {
				cashAmountTextView.setText(String.valueOf(NumberUtils.toCommaNumFormat(myData.cashAmount)));
			}
		
			logger.error(e.getMessage());
		}
	}
	
	@UiThread
	protected void setCouponCashAmountTextViewAnimate(int amount){
		try {
			couponCashAmountTextView.setDigitalType(1);
			couponCashAmountTextView.setRollingDuration(600L);
			couponCashAmountTextView.setText(String.valueOf(amount));
			couponCashAmountTextView.startRolling(true);
		} catch(Exception e) {
			if (myData != null && couponCashAmountTextView != null) {
				couponCashAmountTextView.setText(String.valueOf(NumberUtils.toCommaNumFormat(myData.couponCashAmount)));
			}
		
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * Slides the menu shut first so the market screen isn't opened behind an open menu.
	 */
	private void goMarket() {
		if (listActivity.mySlidingMenu.isMenuShowing()) {
			listActivity.mySlidingMenu.showContent();
		}
		listActivity.goMarket();
	}
	
	@ItemClick
	public void myRecentSeenWebtoonListView(int position) {
		try {
			if (recentlySeenViewerHistory.get(position) != null && recentlySeenViewerHistory.get(position).id != 0) {
				if (recentlySeenViewerHistory.get(position).isWebtoonEpisode()) {
					ViewerActivity_.intent(fragmentActivity).contentId(recentlySeenViewerHistory.get(position).episode.id).contentType(ContentType.webtoonEpisode).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
				} else {
					ViewerActivity_.intent(fragmentActivity).contentId(recentlySeenViewerHistory.get(position).leaguetoonEpisode.id).contentType(ContentType.leaguetoonEpisode).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder;
			tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Slide", "myRecentSeenWebtoonList click", listActivity.getPageUniqueId(), null, listActivity.getClickRawPosX(), listActivity.getClickRawPosY());
			TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
		}
	}
	
	@Click
	public void recentSeenButtonLayoutClicked() {
		MyActivity_.intent(fragmentActivity).myType(MyActivity.MyType.recentlySeen).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
		
		TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder;
		tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Slide", "recentSeenButton click", listActivity.getPageUniqueId(), null, listActivity.getClickRawPosX(), listActivity.getClickRawPosY());
		TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
	}

	@ItemClick
	public void myCabinetListView(int position) {
		try {
			if (myData.cabinets.get(position) != null && myData.cabinets.get(position).id != 0) {
				if (myData.cabinets.get(position).webtoon != null) {
					ViewActivity_.intent(fragmentActivity)
						.webtoonId(myData.cabinets.get(position).webtoon.id)
						.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP)
						.start();
				} else {
					LeaguetoonViewActivity_.intent(getActivity()).leaguetoonId(myData.cabinets.get(position).leaguetoon.id).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder;
			tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Slide", "myCabinetListView click", listActivity.getPageUniqueId(), null, listActivity.getClickRawPosX(), listActivity.getClickRawPosY());
			TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
		}
	}
	
	@Click
	protected void settlementButtonLayoutClicked() {
		if (LoginFormUtils.isLoggedInOrShow(fragmentActivity, daumLoginListener)) {
			MyActivity_.intent(fragmentActivity).myType(MyActivity.MyType.settlement).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
			
			TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder;
			tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Slide", "settlementButton click", listActivity.getPageUniqueId(), null, listActivity.getClickRawPosX(), listActivity.getClickRawPosY());
			TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
		}
	}
	
	@Click
	protected void daumCashChargeButtonLayoutClicked() {
		// The redirect template is filled in a fixed order: login cookie string, encoded charge
		// address, then encoded resume URI. The result must pass
		// `HostEnvironmentUtils.checkWebtoonUrl` before the charge screen opens; otherwise a
		// wrong-URL toast is shown.
		if (LoginFormUtils.isLoggedInOrShow(fragmentActivity, daumLoginListener, true)) {
			String redirectUrl = HostEnvironmentUtils.getRedirectUrlByEnvironmentType(WebtoonApplication.envirionmentType);
			String daumCashChargeUrl = String.format(redirectUrl, LoginFormUtils.getLoginCookieStringForWeb(), Uri.encode(DAUM_CASH_CHARGE_URL), Uri.encode("daumwebtoon://resume"));
			if (HostEnvironmentUtils.checkWebtoonUrl(daumCashChargeUrl)) {
				Intent i = new Intent(listActivity, ChargeFragmentActivity_.class);
				i.putExtra("settlementUrl", daumCashChargeUrl);
				
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			} else {
				CustomToastUtils.showAtBottom(getContext(), getString(R.string.common_wrongUrl_exception_message));
			}
		}
	}
	
	@Click
	protected void cabinetButtonLayoutClicked() {
		if (LoginFormUtils.isLoggedInOrShow(fragmentActivity, daumLoginListener)) {
			MyActivity_.intent(fragmentActivity).myType(MyActivity.MyType.cabinet).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
			
			TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder;
			tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Slide", "cabinetButton click", listActivity.getPageUniqueId(), null, listActivity.getClickRawPosX(), listActivity.getClickRawPosY());
			TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
		}
	}

	@Click
	protected void couponCashRegistButtonLayoutClicked() {
		if (LoginFormUtils.isLoggedInOrShow(fragmentActivity, daumLoginListener)) {
			MyActivity_.intent(fragmentActivity).myType(MyActivity.MyType.coupon).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
			
			TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder;
			tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Slide", "couponCashRegistButton click", listActivity.getPageUniqueId(), null, listActivity.getClickRawPosX(), listActivity.getClickRawPosY());
			TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
		}
	}
	
	@Click
	protected void loginLayoutClicked() {
		MobileLoginLibrary loginExManager = MobileLoginLibrary.getInstance();
		loginExManager.startSimpleLoginActivity(fragmentActivity, daumLoginListener, true);
	}
	
	@Click
	protected void settingButtonClicked() {
		SettingActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP).start();	
	}
	
	@Click
	protected void webtoonShopButtonLayoutClicked() {
		try {
			Intent intent = Intent.parseUri(webtoonShop.url, Intent.URI_INTENT_SCHEME);
			
			boolean isActivityAvailable = listActivity.getPackageManager().resolveActivity(intent, 0) != null;
			if (isActivityAvailable) {
				settings.webtoonShopVersion().put(webtoonShop.version);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webtoonShop.url)));
				webtoonShopNewImageView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
			CustomToastUtils.showAtBottom(listActivity, getString(R.string.common_canNotOpenLink_message));
		}
		
	}
	
	@Override
	public String getUriString() {
		return URI_PATTERN;
	}
	
	/**
	 * Leaves a footprint for this fragment through its `UriGetter` identity, then sends a page
	 * event under the "MAIN" section. A tracking failure is only logged, so it never interrupts
	 * loading.
	 */
	private void requestLogData() {
		activityTracker.addFootprint(this);
		try {
			TiaraEventTrackParamsBuilder pageParamBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), listActivity.getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(pageParamBuilder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
}
