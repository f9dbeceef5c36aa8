/*
 * Runs the main list screen, built on a ViewPager of 5000 pages that repeat five content kinds,
 * chosen by position modulo fragmentCount and starting at 2500. Header toggle buttons follow the
 * page while it is dragged and once it settles. Button clicks work out how far to move from
 * currentMenu and currentPosition, and only settle on the new page once the pager goes idle. When
 * the pager goes idle on a new page, that page's fragment loads its data and a page-view event
 * goes to Tiara. The activity also runs the left sliding menu, the new-coupon badge (fetched in
 * the background, drawn on the UI thread), the guide overlay and exit on a double back press.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.valuepotion.sdk.VPPurchase;
import com.valuepotion.sdk.VPReward;
import com.valuepotion.sdk.ValuePotion;

import java.util.ArrayList;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.layout.PreventMultiTouchFrameLayout;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.gui.FinishingActivity_;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.gui.my.MyActivity;
import net.daum.android.webtoon.gui.my.MyActivity_;
import net.daum.android.webtoon.gui.search.SearchActivity_;
import net.daum.android.webtoon.model.Coupon;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AndroidAnnotations builds a ListActivity_ subclass that injects the annotated fields and calls
 * init() once the layout's views are bound.
 */
@EActivity(R.layout.list_activity)
@SuppressWarnings("deprecation")
public class ListActivity extends WebtoonBaseActivity {
	private final static Logger logger = LoggerFactory.getLogger(ListActivity.class);
	/**
	 * The five LIST_ values are page kinds. A pager position p has kind p % fragmentCount, and the
	 * same number is that kind's index in menuButtons.
	 */
	private static final int LIST_WEEKDAY = 0;
	private static final int LIST_RANKING = 1;
	private static final int LIST_FINISHED = 2;
	private static final int LIST_LEAGUE = 3;
	private static final int LIST_ADVERTISING = 4;
	public static final String URI_HOST = "list";

	@App
	protected WebtoonApplication webtoonApplication;
	@Pref
	protected GlobalSettings_ settings;
	@Bean
	protected AsyncProcessor asyncProcessor;
	@ViewById
	protected ToggleButton weekdayButton;
	@ViewById
	protected ToggleButton rankingButton;
	@ViewById
	protected ToggleButton finishedButton;
	@ViewById
	protected ToggleButton leagueButton;
	@ViewById
	protected ToggleButton myButton;
	@ViewById
	protected MyViewPager viewPager;

	@ViewById
	protected LinearLayout mainHeaderLayout;

	@DrawableRes
	protected Drawable list_header_event_coupon_btn_background;
	@DrawableRes
	protected Drawable night_list_header_event_coupon_btn_background;
	@DrawableRes
	protected Drawable list_header_event_coupon_new_btn_background;
	@DrawableRes
	protected Drawable night_list_header_event_coupon_new_btn_background;
	@DrawableRes
	protected Drawable night_list_header_search_btn_background;
	@DrawableRes
	protected Drawable night_list_header_setting_btn_background;
	@ColorRes
	protected int night_list_main_header_background_color;
	@ViewById
	protected ToggleButton myNewCouponButton;
	@ViewById
	protected ToggleButton searchButton;
	@ViewById
	protected ToggleButton advertisingButton;

	@ViewById
	protected PreventMultiTouchFrameLayout mainLayout;

	@Extra
	protected String goListMenuName;
	/**
	 * The latest coupon returned for the logged-in user, or null when none has been fetched or the
	 * fetch failed. It is written on a background thread in findMyNewCoupon and read on the UI
	 * thread.
	 */
	private Coupon hasNewCoupon;
	/** Back exitToast 노출을 흩으리지 않기 위한 Activity 레벨의 Toast 객체 */
	private Toast exitToast;
	/**
	 * Time of the last back press that showed the exit toast, from SystemClock.elapsedRealtime().
	 * A value of 0 means there has been no such press yet.
	 */
	private long lastBackPressedTime;

	@StringRes(R.string.notification_setting_text)
	protected String notificationSettingText;

	/**
	 * Set by goMarket when the pager still has to scroll to the ranking page. The idle handler
	 * reads it once, switches ranking to Market order and clears it.
	 */
	private boolean isMarketDirect = false;

	/** 총 몇개의 Fragment공존할 것인가 */
	private int fragmentCount = 5;

	/** viewPager가 선언된 이후에는 viewPager.getCurrenItem()을 이용해서 가져오면 된다. 임시값으로만 사용 */
	private int currentPosition = 2500;

	/** 버튼을 누를 경우 어디에서 실행되는 건지 알기 위해 사용  */
	private int currentMenu = LIST_WEEKDAY;

	/**
	 * Indexed by page kind (weekday, ranking, finished, league, advertising), so setMenuButton can
	 * use position % fragmentCount directly.
	 */
	private ToggleButton[] menuButtons;

	private SlideMenuFragment slideMenuFragment;
	public SlidingMenu mySlidingMenu;

	public boolean isFirstLoad = true;

	/**
	 * Refreshed on every onResume. Only weekday fragments the adapter builds afterwards get the
	 * new value.
	 */
	Webtoon.Weekday today;

	/**
	 * Runs on both login and logout. After a logout, findMyNewCoupon takes its not-logged-in
	 * branch and puts back the plain coupon icon.
	 */
	@Receiver(actions = { "net.daum.android.webtoon.DaumLoginListener.loginSuccess",
			"net.daum.android.webtoon.DaumLoginListener.logoutSuccess" })
	public void onActionLogin() {
		findMyNewCoupon();
	}

	@Receiver(actions = "net.daum.adnroid.webtoon.my.new_coupon_refresh")
	public void onActionMyNewCouponRefresh() {
		myNewCouponRefresh();
	}

	/**
	 * Only the header colour and the search and coupon backgrounds change here. setMyNewCouponInfo
	 * may later replace the coupon background with its "new" variant.
	 */
	private void setNightMode() {
		mainHeaderLayout.setBackgroundColor(night_list_main_header_background_color);
		ViewCompatUtils.setBackground(searchButton, night_list_header_search_btn_background);
		ViewCompatUtils.setBackground(myNewCouponButton, night_list_header_event_coupon_btn_background);
	}

	/**
	 * Reached from a double back press and from the ad listener. It opens FinishingActivity with
	 * CLEAR_TOP|SINGLE_TOP and then closes this screen.
	 */
	private void doFinish() {
		Intent i = new Intent(getApplicationContext(), FinishingActivity_.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		this.finish();
	}

	/**
	 * Runs before the views are bound and init() is called. Tiara is set up only if it has not
	 * been initialised already, so recreating the activity does not set it up twice.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logger.info("onCreate가 호출되었습니다. savedInstanceState : {}, intent : {}, intent.getAction() : {}", savedInstanceState,
				getIntent(), getIntent().getAction());
		super.onCreate(savedInstanceState);

		fragmentCount = 5;
		if (!TiaraManager.getInstance().isInitialized()) {
			TiaraManager.getInstance().initializeTiara(getApplicationContext(), true);
		}

		// Of all these callbacks, only the two interstitial-open ones act, and only for the end
		// placement.
		ValuePotion.getInstance().setListener(new ValuePotion.ValuePotionListener() {
			@Override
			public void onCachedInterstitial(ValuePotion valuePotion, String placementName) {
			}

			@Override
			public void onFailedToCacheInterstitial(ValuePotion valuePotion, String placementName, String reason) {
			}

			@Override
			public void onReadyToOpenInterstitial(ValuePotion valuePotion, String placementName) {
				// This check and the one in the failure callback both call doFinish, so the screen
				// closes whether or not the end interstitial can be shown.
				if (PLACEMENT_END_INTERSTITIAL.equals(placementName)) {
					doFinish();
				}
			}

			@Override
			public void onFailedToOpenInterstitial(ValuePotion valuePotion, String placementName, String reason) {
				if (PLACEMENT_END_INTERSTITIAL.equals(placementName)) {
					// 광고 받아온게 없거나 에러가 발생했을 때 처리 추가.
					doFinish();
				}
			}

			@Override
			public void onClosedInterstitial(ValuePotion valuePotion, String placementName) {
			}

			@Override public void onRequestedOpen(ValuePotion valuePotion, String placementName, String openUrl) {
			}

			@Override public void onRequestedPurchase(ValuePotion valuePotion, String placementName, VPPurchase vpPurchase) {
			}

			@Override public void onRequestedReward(ValuePotion valuePotion, String placementName, ArrayList<VPReward> vpReward) {
			}

			@Override public void onCompleteConversion(ValuePotion valuePotion, String placementName) {
			}
		});
 	}

	/**
	 * The order matters: the sliding menu is attached first, then night colours are set. Then the
	 * button array is built, then the pager is wired up. The coupon check, the guide and the begin
	 * interstitial each run only when their condition holds.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@AfterViews
	protected void init() {
		initializeSlidingMyMenu();

		if (settings.usingNightMode().get()) {
			setNightMode();
		}

		// Built before setViewPager so the page listener can index it by page kind.
		menuButtons = new ToggleButton[] { weekdayButton, rankingButton, finishedButton, leagueButton, advertisingButton };

		weekdayButton.setChecked(true);


		setViewPager();

		// The coupon is fetched only when none is known, because a login broadcast may already
		// have set it.
		if (hasNewCoupon == null) {
			findMyNewCoupon();
		}

		if (!settings.listGuideShown().get()) {
			showGuide();
		}

		if(settings.isEnableValuePotion().get()) {
			ValuePotion.getInstance().setInterstitialPlacement(ListActivity.this, PLACEMENT_BEGIN_INTERSTITIAL);
		}
	}

	/**
	 * Lays the guide view over mainLayout. A build failure is only logged and the list stays
	 * usable. This method does not change listGuideShown itself.
	 */
	private void showGuide() {
		try {
			ListGuideView guideView = ListGuideView_.build(ListActivity.this);
			mainLayout.addView(guideView);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		today = DateUtils.getTodayWeek();
		requestLogData();
	}

	/**
	 * Sends a page-view event under the MAIN category with this page's unique id. It runs on each
	 * resume and after each settled page change, and errors are only logged.
	 */
	protected void requestLogData() {
		try {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder(TIARA_CAT_MAIN, "daumwebtoon://list_page", getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(builder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	@SuppressWarnings("deprecation")
	private void setViewPager() {
		// With a limit of 5, ViewPager keeps up to five pages on each side alive, so
		// instantiateItem usually returns the fragment that already exists rather than building a
		// new one.
		viewPager.setOffscreenPageLimit(fragmentCount);
		viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Fragment fragment = null;
				// Example: position 2503 gives 2503 % 5 = 3, which builds a LeagueFragment. With
				// fragmentCount at 5, every remainder has a case.
				switch (position % fragmentCount) {
				case LIST_WEEKDAY:
					fragment = WeekdayFragment_.builder().weekday(today).build();
					break;
				case LIST_RANKING:
					fragment = RankingFragment_.builder().orderByForRanking(Webtoon.OrderByForRanking.Serialized).build();
					break;
				case LIST_FINISHED:
					fragment = FinishedFragment_.builder().orderByForFinished(Webtoon.OrderByForFinished.Popular).build();
					break;
				case LIST_LEAGUE:
					fragment = LeagueFragment_.builder().orderByForLeague(Leaguetoon.OrderByForLeague.Recent).build();
					break;
				case LIST_ADVERTISING:
					fragment = AdvertisingFragment_.builder().build();
					break;
				}
				return fragment;
			}

			// Starting at 2500, the user can swipe 2500 pages either way before reaching an edge,
			// and the content repeats every five pages.
			@Override
			public int getCount() {
				// fragment 전환시 적용 최대한 무한대로
				return 5000;
			}
		});

		// 2500 % 5 = 0, so the screen opens on the weekday page. This matches the starting value
		// of currentPosition and the checked weekdayButton.
		viewPager.setCurrentItem(2500);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private boolean scrollStarted;

			// Acts only on the first callback after a drag starts, while checkDirection is set. An
			// offset between 0 and 0.5 means the next page is coming in, so the right neighbour is
			// highlighted, but not past kind 4. An offset of 0.5 or more means ViewPager reports
			// the page to the left, so the left neighbour is highlighted, but not below kind 0.
			// Example: at 2501, an offset of 0.1 checks the finished button.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 슬라이드 방향에 따른 menu button highlight
				final int maxRightPosition = fragmentCount - 1;
				if (checkDirection) {
					if (0.5f > positionOffset) {
						if ((currentPosition % fragmentCount) < maxRightPosition && positionOffset > 0) {
							setMenuButton(currentPosition + 1);
						}
					} else {
						if ((currentPosition % fragmentCount) != 0) {
							setMenuButton(currentPosition - 1);
						}
					}
					checkDirection = false;
				}
			}

			@Override
			public void onPageSelected(int position) {
			}

			// Only the first switch to DRAGGING arms checkDirection, and any other state clears
			// scrollStarted. On IDLE, the real current item replaces currentPosition and the
			// buttons are synced. The page's data loads only if the position actually changed.
			@Override
			public void onPageScrollStateChanged(int state) {
				if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
					scrollStarted = true;
					checkDirection = true;
				} else {
					scrollStarted = false;
				}

				if (state == ViewPager.SCROLL_STATE_IDLE) {
					int beforePosition = currentPosition;
					currentPosition = viewPager.getCurrentItem();
					setMenuButton(currentPosition);

					if (beforePosition != currentPosition) {
						if ((currentPosition % fragmentCount) == LIST_WEEKDAY) {
							// Returns the fragment the adapter already holds for this position, so
							// the live weekday page is the one that loads.
							WeekdayFragment weekdayFragment = (WeekdayFragment) viewPager.getAdapter().instantiateItem(
									viewPager, viewPager.getCurrentItem());
							weekdayFragment.load();
							currentMenu = LIST_WEEKDAY;
						} else if ((currentPosition % fragmentCount) == LIST_RANKING) {
							RankingFragment rankingFragment = (RankingFragment) viewPager.getAdapter().instantiateItem(
									viewPager, viewPager.getCurrentItem());
							// A pending request from goMarket is applied once here, before
							// loading, and then cleared.
							if (isMarketDirect) {
								rankingFragment.orderByForRanking = Webtoon.OrderByForRanking.Market;
								rankingFragment.applyOrderByForRanking(rankingFragment.orderByForRanking);
								isMarketDirect = false;
							}
							rankingFragment.load();
							currentMenu = LIST_RANKING;
						} else if ((currentPosition % fragmentCount) == LIST_FINISHED) {
							FinishedFragment finishedFragment = (FinishedFragment) viewPager.getAdapter()
									.instantiateItem(viewPager, viewPager.getCurrentItem());
							finishedFragment.load(1);
							currentMenu = LIST_FINISHED;
						} else if ((currentPosition % fragmentCount) == LIST_LEAGUE) {
							LeagueFragment leagueFragment = (LeagueFragment) viewPager.getAdapter().instantiateItem(viewPager,
									viewPager.getCurrentItem());
							// A non-empty goListMenuName shows the league page in Ranking order
							// once. Setting it to "" afterwards means later visits keep the order
							// the fragment already has.
							if (!TextUtils.isEmpty(goListMenuName)) {
								leagueFragment.orderByForLeague = Leaguetoon.OrderByForLeague.Ranking;
								leagueFragment.applyOrderByForLeague(leagueFragment.orderByForLeague);
								goListMenuName = "";
							}
							leagueFragment.load();
							currentMenu = LIST_LEAGUE;
						} else {
							AdvertisingFragment advertisingFragment = (AdvertisingFragment) viewPager.getAdapter()
									.instantiateItem(viewPager, viewPager.getCurrentItem());
							advertisingFragment.showValuePotionAD();
							currentMenu = LIST_ADVERTISING;
						}

						// 페이지 위치가 결정된 뒤에 트래킹 요청을 보낸다.
						requestLogData();
					}

				}
			}
		});
	}

	/**
	 * The parameter hides the field of the same name. On the advertising kind, every menu button
	 * is hidden and then only advertisingButton is shown. Otherwise the four tabs come back and
	 * the matching one is checked. Example: 2504 % 5 = 4 gives the advertising-only header.
	 */
	private void setMenuButton(int currentPosition) {
		if ((currentPosition % fragmentCount) == LIST_ADVERTISING) {
			try {
				for (ToggleButton btn : menuButtons) {
					btn.setVisibility(View.GONE);
				}
				advertisingButton.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		} else {
			resetMenuButtons();

			try {
				menuButtons[(currentPosition % fragmentCount)].setChecked(true);
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
	}

	/**
	 * Set when a drag starts and cleared after onPageScrolled uses it, so each drag highlights a
	 * button at most once.
	 */
	private boolean checkDirection;

	/**
	 * Shows and unchecks all five buttons, then hides advertisingButton again, leaving the four
	 * content tabs visible.
	 */
	private void resetMenuButtons() {
		try {
			for (ToggleButton btn : menuButtons) {
				btn.setVisibility(View.VISIBLE);
				btn.setChecked(false);
			}
			advertisingButton.setVisibility(View.GONE);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Stores the current coupon's id as the last one seen and clears it, so the badge goes back to
	 * plain. It does nothing if no coupon is held.
	 */
	protected void myNewCouponRefresh() {
		if (hasNewCoupon != null) {
			settings.lastSeenMyCoupnId().put(hasNewCoupon.id);
			hasNewCoupon = null;
			setMyNewCouponInfo(false);
		}
	}

	/**
	 * Runs on a background thread. The network lookup happens only for a logged-in user, and every
	 * path ends by calling setMyNewCouponInfo, which runs on the UI thread.
	 */
	@Background
	protected void findMyNewCoupon() {
		MobileLoginLibrary loginLibrary = MobileLoginLibrary.getInstance();
		LoginStatus loginStatus = loginLibrary.getLoginStatus();
		boolean isLoggedIn = loginStatus.isLoggedIn();
		if (isLoggedIn) {
			try {
				hasNewCoupon = Coupon.findMyNewCoupon().data;
				setMyNewCouponInfo(true);
			} catch (Exception e) {
				logger.error(e.getMessage());
				hasNewCoupon = null;
				setMyNewCouponInfo(false);
			}
		} else {
			setMyNewCouponInfo(false);
		}
	}

	/**
	 * Shows the "new" icon only when isLogin is true, a coupon is held and its id is greater than
	 * the stored last-seen id. Example: last seen 10 and coupon 12 gives "new", while coupon 10
	 * gives plain. Every branch uses the night variant when night mode is on.
	 */
	@UiThread
	protected void setMyNewCouponInfo(boolean isLogin) {
		try {
			if (isLogin) {
				if (hasNewCoupon != null && settings.lastSeenMyCoupnId().get() < hasNewCoupon.id) {
					// 새 쿠폰 도착
					if (settings.usingNightMode().get()) {
						ViewCompatUtils.setBackground(myNewCouponButton,
								night_list_header_event_coupon_new_btn_background);
					} else {
						ViewCompatUtils
								.setBackground(myNewCouponButton, list_header_event_coupon_new_btn_background);
					}
				} else {
					if (settings.usingNightMode().get()) {
						ViewCompatUtils.setBackground(myNewCouponButton,
								night_list_header_event_coupon_btn_background);
					} else {
						ViewCompatUtils.setBackground(myNewCouponButton, list_header_event_coupon_btn_background);
					}
				}
			} else {
				if(settings.usingNightMode().get()) {
					ViewCompatUtils.setBackground(myNewCouponButton, night_list_header_event_coupon_btn_background);
				} else {
					ViewCompatUtils.setBackground(myNewCouponButton, list_header_event_coupon_btn_background);
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Stores the coupon id as seen before opening the coupon tab, so a later check finds the same
	 * id not greater than the stored one and shows the plain icon.
	 */
	@Click
	protected void myNewCouponButtonClicked() {
		// 내 쿠폰 클릭시
		try {
			if (hasNewCoupon != null) {
				settings.lastSeenMyCoupnId().put(hasNewCoupon.id);
			}
			if (settings.usingNightMode().get()) {
				ViewCompatUtils.setBackground(myNewCouponButton, night_list_header_event_coupon_btn_background);
			} else {
				ViewCompatUtils.setBackground(myNewCouponButton, list_header_event_coupon_btn_background);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		MyActivity_.intent(this).myType(MyActivity.MyType.coupon).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
	}

	/**
	 * The behind offset is the screen width minus the dimension, so the open menu is that
	 * dimension wide. Example: a width of 1080 and a dimension of 900 leave 180 px of content
	 * showing.
	 */
	private void initializeSlidingMyMenu() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		mySlidingMenu = new SlidingMenu(getApplicationContext());
		mySlidingMenu.setMode(SlidingMenu.LEFT);

		// In margin mode, only a swipe from the screen edge opens the menu, so swipes elsewhere
		// reach the ViewPager.
		mySlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		int slidingOffset = getResources().getDimensionPixelSize(R.dimen.mySlidingMenuOffset);

		mySlidingMenu.setBehindOffset(dm.widthPixels - slidingOffset);
		mySlidingMenu.attachToActivity(ListActivity.this, SlidingMenu.SLIDING_WINDOW);
		mySlidingMenu.setMenu(R.layout.sliding_left_menu);

		// slideMenuFragment is assigned later in this method. It is set before any open or close
		// event can fire, which only happens after setup finishes.
		mySlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				Intent intent = new Intent();
				intent.setAction("net.daum.adnroid.webtoon.slideMenu.open");
				sendBroadcast(intent);
				slideMenuFragment.isOpen = true;
				slideMenuFragment.slideOpenLoad();
			}
		});

		mySlidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				Intent intent = new Intent();
				intent.setAction("net.daum.adnroid.webtoon.slideMenu.close");
				sendBroadcast(intent);
				slideMenuFragment.isOpen = false;
			}
		});

		// commitAllowingStateLoss lets the transaction go through even if the activity state has
		// already been saved, instead of throwing.
		slideMenuFragment = SlideMenuFragment_.builder().build();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.sliding_left_menu, slideMenuFragment, "MySlidingMenuFragment")
				.commitAllowingStateLoss();
	}

	/**
	 * If no app can open the link, the error is only logged.
	 */
	@Click
	void daumButtonClicked() {
		try {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.daum.net"));
			startActivity(webIntent);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	@Click
	void searchButtonClicked() {
		SearchActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
	}

	@Click
	void myButtonClicked() {
		mySlidingMenu.showMenu();
	}

	/**
	 * The distance to move is the gap between page kinds, taken from currentMenu. Example: ranking
	 * at 2501 moves to 2500. The switch has no case for weekday or advertising, so on those pages
	 * this only resets and checks the buttons.
	 */
	@Click
	protected void weekdayButtonClicked() {
		resetMenuButtons();
		weekdayButton.setChecked(true);
		switch (currentMenu) {
		case LIST_RANKING:
			movePage(currentPosition - 1);
			break;
		case LIST_FINISHED:
			movePage(currentPosition - 2);
			break;
		case LIST_LEAGUE:
			movePage(currentPosition - 3);
			break;
		}
	}

	/**
	 * Same pattern as the weekday button. A plain ranking click drops any pending market request
	 * so the ranking page keeps its own order.
	 */
	@Click
	protected void rankingButtonClicked() {
		isMarketDirect = false; // Filter 적용안한 버튼 누르면 그건 마켓으로 이동하는 버튼이 아님.
		resetMenuButtons();
		rankingButton.setChecked(true);
		switch (currentMenu) {
		case LIST_WEEKDAY:
			movePage(currentPosition + 1);
			break;
		case LIST_FINISHED:
			movePage(currentPosition - 1);
			break;
		case LIST_LEAGUE:
			movePage(currentPosition - 2);
			break;
		}
	}

	/**
	 * Moves right from weekday or ranking and left from league, each by the gap between the kinds.
	 */
	@Click
	protected void finishedButtonClicked() {
		resetMenuButtons();
		finishedButton.setChecked(true);
		switch (currentMenu) {
		case LIST_WEEKDAY:
			movePage(currentPosition + 2);
			break;
		case LIST_RANKING:
			movePage(currentPosition + 1);
			break;
		case LIST_LEAGUE:
			movePage(currentPosition - 1);
			break;
		}
	}

	/**
	 * Moves right by the gap from each kind before league. From league or advertising the page
	 * stays where it is.
	 */
	@Click
	protected void leagueButtonClicked() {
		resetMenuButtons();
		leagueButton.setChecked(true);

		switch (currentMenu) {
		case LIST_WEEKDAY:
			movePage(currentPosition + 3);
			break;
		case LIST_RANKING:
			movePage(currentPosition + 2);
			break;
		case LIST_FINISHED:
			movePage(currentPosition + 1);
			break;
		}
	}

	/**
	 * Runs on the UI thread, so callers on other threads can use it too. The smooth scroll ends in
	 * the idle callback, which loads the new page.
	 */
	@UiThread
	public void movePage(int pos) {
		// 자연스럽게 롤링하도록 하자.
		viewPager.setCurrentItem(pos, true);
	}

	/**
	 * If the league page is showing, Ranking order is applied and loaded at once. Otherwise the
	 * pager scrolls to 2503 (2503 % 5 = 3, league). After that scroll, the idle handler sets
	 * Ranking order only if goListMenuName is non-empty.
	 */
	public void goLeagueRanking() {
		if ((viewPager.getCurrentItem() % fragmentCount) == LIST_LEAGUE) {
			LeagueFragment leagueFragment = (LeagueFragment) viewPager.getAdapter().instantiateItem(viewPager,
					viewPager.getCurrentItem());
			leagueFragment.orderByForLeague = Leaguetoon.OrderByForLeague.Ranking;
			leagueFragment.applyOrderByForLeague(leagueFragment.orderByForLeague);
			leagueFragment.load();
			goListMenuName = "";
		} else {
			resetMenuButtons();
			leagueButton.setChecked(true);
			movePage(2503);
		}
	}


	/**
	 * If the ranking page is showing, Market order is applied at once and the flag is cleared.
	 * Otherwise the pager scrolls to 2501 (2501 % 5 = 1, ranking) and the idle handler uses the
	 * flag.
	 */
	public void goMarket() {
		isMarketDirect = true;
		if ((viewPager.getCurrentItem() % fragmentCount) == LIST_RANKING) {
			RankingFragment rankingFragment = (RankingFragment) viewPager.getAdapter().instantiateItem(viewPager,
					viewPager.getCurrentItem());
			rankingFragment.orderByForRanking = Webtoon.OrderByForRanking.Market;
			rankingFragment.applyOrderByForRanking(rankingFragment.orderByForRanking);
			isMarketDirect = false;
			rankingFragment.load();
		} else {
			resetMenuButtons();
			rankingButton.setChecked(true);
			movePage(2501);
		}
	}

	/**
	 * An open sliding menu is closed first. Otherwise a second press within 3000 ms of the first
	 * finishes the screen. Example: presses at 10000 and 12500 are 2500 ms apart, so the screen
	 * finishes. A press at 13500 would be 3500 ms apart, so it restarts the timer and shows the
	 * toast again. The old toast is always cancelled first so toasts do not queue up.
	 */
	@Override
	public void onBackPressed() {
		if (mySlidingMenu.isMenuShowing()) {
			mySlidingMenu.showContent();
		} else {
			long now = SystemClock.elapsedRealtime();
			if (lastBackPressedTime > 0 && now - lastBackPressedTime <= 3000) {
				// back 버튼을 두번이상 빠르게 눌렀을때만 App 종료
				if (exitToast != null) {
					exitToast.cancel();
					exitToast = null;
				}

				doFinish();
			} else {
				lastBackPressedTime = now;
				if (exitToast != null) {
					exitToast.cancel();
					exitToast = null;
				}
				exitToast = CustomToastUtils.showAtBottom(this, getString(R.string.common_finish_message));
			}
		}
	}

	// Tiara 메인 고정 경로.
	private static final String TIARA_CAT_MAIN = "MAIN";
	/**
	 * Placement names used with the ad SDK: the begin placement is requested in init, and the end
	 * placement is what the listener checks before finishing.
	 */
	private static final String PLACEMENT_BEGIN_INTERSTITIAL = "begin_interstitial";
	private static final String PLACEMENT_END_INTERSTITIAL = "end_interstitial";
}
