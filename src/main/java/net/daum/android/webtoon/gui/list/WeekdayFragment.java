/*
 * Shows the webtoons for one weekday tab, or the New tab, in a list, with a toggle button per tab
 * and pull-down or pull-up gestures that move to the previous or next day. onCreate builds the
 * adapter, onViewCreated requests a slide banner ad, onActivityCreated wires the swipe and scroll
 * listeners and selects the current tab, and init loads the list on the activity's first load.
 * applyWeekday is the single entry for changing tabs: it reselects the buttons and, only when the
 * day differs, clears the list and calls load. load fetches the list in the background, then
 * updates the New badge, fills the list (optionally with ads) and shows a force-update or event
 * dialog. The weekday, latestDate and the banner flags (scrollCount, isAnimated, isBannerShown)
 * are shared across these callbacks.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.valuepotion.sdk.AdContainer;
import com.valuepotion.sdk.AdDimension;
import com.valuepotion.sdk.AdListener;
import com.valuepotion.sdk.VPAdView;
import com.valuepotion.sdk.ValuePotion;
import com.valuepotion.sdk.ad.Ad;
import com.valuepotion.sdk.ad.AdRequestOptions;

import java.util.ArrayList;
import java.util.Locale;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.layout.WebtoonSwipeRefreshLayout;
import net.daum.android.webtoon.common.layout.WebtoonSwipeRefreshLayoutDirection;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.dialog.ConfirmAndCancelButtonsDialogFragment;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.gui.dialog.EventDialogFragment;
import net.daum.android.webtoon.gui.view.ViewActivity_;
import net.daum.android.webtoon.model.AdPlacement;
import net.daum.android.webtoon.model.AdWebtoon;
import net.daum.android.webtoon.model.ModelListWithMetaData;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.model.Webtoon.Weekday;
import net.daum.android.webtoon.service.DaumLoginService;
import net.daum.android.webtoon.service.LoginService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.report.MobileReportLibrary;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AndroidAnnotations generates a subclass that inflates this layout and injects the annotated
 * views, beans, resources and preferences, so those fields are null until injection has run.
 */
@EFragment(R.layout.list_weekday_fragment)
public class WeekdayFragment extends Fragment implements UriGetter {
	private final static Logger logger = LoggerFactory.getLogger(WeekdayFragment.class);

	@ViewById
	public ToggleButton myButton;

	@App
	protected WebtoonApplication webtoonApplication;

	@Bean
	protected ActivityTracker activityTracker;

	@ViewById
	public WebtoonSwipeRefreshLayout webtoonSwipeRefreshLayout;

	@ViewById
	protected ListView weekdayListView;

	@ViewById
	protected ToggleButton newButton;
	@ViewById
	protected ToggleButton sundayButton;
	@ViewById
	protected ToggleButton mondayButton;
	@ViewById
	protected ToggleButton tuesdayButton;
	@ViewById
	protected ToggleButton wednesdayButton;
	@ViewById
	protected ToggleButton thursdayButton;
	@ViewById
	protected ToggleButton fridayButton;
	@ViewById
	protected ToggleButton saturdayButton;

	@Bean(DaumLoginService.class)
	protected LoginService loginService;

	@DrawableRes
	protected Drawable list_weekday_new_btn_background;
	@DrawableRes
	protected Drawable night_list_weekday_new_btn_background;
	@DrawableRes
	protected Drawable list_weekday_new_point_btn_background;
	@DrawableRes
	protected Drawable night_list_weekday_new_point_btn_background;

	/**
	 * Bound to the looper of the thread that creates the fragment, and passed to the dialog
	 * helpers so they can post their work.
	 */
	private final Handler handler = new Handler();

	/**
	 * Set in onCreate from the host activity; most callbacks here dereference it, so the fragment
	 * must be hosted by a ListActivity.
	 */
	private ListActivity listActivity;

	public ArrayListItemAdapter<Webtoon, WeekdayListItemView> weekdayListItemAdapter;

	/**
	 * Fragment argument defaulting to New; applyWeekday replaces it, and load and getUriString
	 * read whatever value it holds at call time.
	 */
	@FragmentArg
	protected Weekday weekday = Weekday.New;
	public Webtoon webtoon;

	/**
	 * Broadcast receivers mirror the slide menu's open or closed state onto myButton's selected
	 * state.
	 */
	@Receiver(actions = "net.daum.adnroid.webtoon.slideMenu.open")
	public void onActionSlideOpen() {
		myButtonSelect(true);
	}

	@Receiver(actions = "net.daum.adnroid.webtoon.slideMenu.close")
	public void onActionSlideClose() {
		myButtonSelect(false);
	}

	/**
	 * Runs on the UI thread; any exception, such as myButton still being null before views are
	 * injected, is logged instead of propagating into the receiver.
	 */
	@UiThread
	public void myButtonSelect(boolean selected) {
		try {
			myButton.setSelected(selected);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentActivity activity = getActivity();
		// The cast throws ClassCastException if the host is any other activity type.
		listActivity = ((ListActivity) activity);
		weekdayListItemAdapter = new ArrayListItemAdapter<Webtoon, WeekdayListItemView>(listActivity, android.R.id.list, new ItemViewBuilder<WeekdayListItemView>() {
			@Override
			public WeekdayListItemView build(Context context) {
				return WeekdayListItemView_.build(context);
			}
		});
	}

	/**
	 * True once a slide banner ad has been prepared; it stops onViewCreated from requesting again
	 * when the view is recreated and gates showBanner.
	 */
	boolean isMainSlideBannerLoaded = false;

	@ViewById
	protected RelativeLayout bannerImageLayout;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Old banner views are removed before requesting, so a retry after a failed or missing ad
		// does not stack views.
		if (isMainSlideBannerLoaded == false) {
			if (bannerImageLayout != null)
				bannerImageLayout.removeAllViews();
			AdRequestOptions options = new AdRequestOptions.Builder(listActivity, AdPlacement.MAIN_SLIDE_BANNER.toString(), AdDimension.NATIVE_BANNER, new AdListener() {
				@Override
				public void adPrepared(AdContainer placement) {
					try {
						isMainSlideBannerLoaded = true;

						// The ad view is only created and added while the fragment still has a
						// context.
						Context context = WeekdayFragment.this.getContext();
						if (context != null) {
							VPAdView vpAdView = new VPAdView(context);

							bannerImageLayout.addView(vpAdView);
							vpAdView.load(placement.popAd());

							showBanner();

							logger.info("WeekdayFragment Main Slide adFound");
						}
					} catch (Exception e) {
						isMainSlideBannerLoaded = false;
						if (bannerImageLayout != null)
							bannerImageLayout.setVisibility(View.GONE);
						MobileReportLibrary.getInstance().sendCrashReport(e, null);
						logger.info("WeekdayFragment Main Slide adLoad Fail");
					}
				}

				@Override
				public void adNotFound() {
					isMainSlideBannerLoaded = false;
					hiddenBannerLayout();
					logger.info("WeekdayFragment Main Slide adNotFound");
				}
			}).build();
			ValuePotion.getInstance().requestAd(options);
		}
	}

	/**
	 * Updated by onScroll: true when the list has items and its last row is on screen; load resets
	 * it to false.
	 */
	boolean lastItemVisibleFlag;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setWebtoonSwypeRefreshImage(weekday);

		webtoonSwipeRefreshLayout.setOnRefreshListener(new WebtoonSwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(WebtoonSwipeRefreshLayoutDirection direction) {
				// Any indicator is cleared first, then turned back on while the neighbouring day
				// loads; load's callbacks turn it off.
				hiddenSwipyRefreshing();
				try {
					// Pulling at the top moves to the previous day, at the bottom to the next; the
					// edge images are updated for the new day before it is applied.
					if (WebtoonSwipeRefreshLayoutDirection.TOP == direction) {
						webtoonSwipeRefreshLayout.setRefreshing(true);

						Weekday beforeWeekday = Weekday.getBeforeDay(weekday);
						setWebtoonSwypeRefreshImage(beforeWeekday);
						applyWeekday(beforeWeekday);
					} else {
						webtoonSwipeRefreshLayout.setRefreshing(true);

						Weekday afterWeekday = Weekday.getNextDay(weekday);
						setWebtoonSwypeRefreshImage(afterWeekday);
						applyWeekday(afterWeekday);
					}
				} catch (Exception e) {
					logger.error(e.getMessage());
					hiddenSwipyRefreshing();
					applyWeekday(weekday);
				}
			}
		});

		webtoonSwipeRefreshLayout.setDistanceToTriggerSync(170);

		// Hides the banner by counting idle stops. Example: after showBanner resets scrollCount to
		// 0, the first idle stop raises it to 1 and the second calls hiddenBannerLayout; reaching
		// the last row sets it to 1 at once, so that stop hides the banner. Once at 1 it stays
		// there, and every later stop calls hiddenBannerLayout, which does nothing while the
		// banner is already hidden or animating.
		weekdayListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (lastItemVisibleFlag)
						scrollCount = 1;

					if (scrollCount == 1) {
						hiddenBannerLayout();
					} else if (scrollCount < 4) {
						scrollCount += 1;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
			}
		});

		weekdayListView.setAdapter(weekdayListItemAdapter);

		// Because weekday equals this.weekday here, this call only checks the matching button and
		// does not load; the first load comes from init.
		applyWeekday(weekday);
	}

	/**
	 * Idle-stop counter used by the scroll listener; showBanner resets it to 0.
	 */
	private int scrollCount = 0;
	/**
	 * True while a slide animation runs, so a show and a hide never start on top of each other.
	 */
	private boolean isAnimated = false;
	/**
	 * Slide animation length in milliseconds.
	 */
	private final static long duration = 200;
	private final Interpolator interpolator = new LinearInterpolator();
	/**
	 * Set to true by hiddenBannerLayout once a hide starts and never set back to false here, so
	 * after the first hide showBanner hides instead of sliding the banner in.
	 */
	private boolean isBannerShown = false;

	@UiThread
	protected void hiddenBannerLayout() {
		try {
			// Slides the banner down by its own height over the duration, then sets it to GONE
			// when the animation ends; skipped if the layout is absent, not shown, or already
			// animating.
			if (bannerImageLayout != null && bannerImageLayout.isShown() && isAnimated == false) {
				float y0 = 0;
				float y1 = bannerImageLayout.getHeight();
				TranslateAnimation trA = new TranslateAnimation(0, 0, y0, y1);
				trA.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						isAnimated = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						bannerImageLayout.setVisibility(View.GONE);
						isAnimated = false;
					}
				});
				trA.setDuration(duration);
				trA.setInterpolator(interpolator);
				bannerImageLayout.startAnimation(trA);
				isBannerShown = true;
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
			bannerImageLayout.setVisibility(View.GONE);
			isAnimated = false;
		}
	}

	@UiThread
	protected void showBanner() {
		// Once a hide has happened, a newly prepared ad does not bring the banner back.
		if (isBannerShown) {
			hiddenBannerLayout();
		} else {
			if (bannerImageLayout != null && isMainSlideBannerLoaded) {
				try {
					// Restarting the counter means the scroll listener needs two more idle stops
					// before hiding the banner again.
					scrollCount = 0;
					try {
						// The banner slides up from its own height to its resting place and
						// becomes visible when the animation starts; this runs only when the
						// layout is GONE and nothing is animating.
						if (bannerImageLayout != null && bannerImageLayout.getVisibility() == View.GONE && isAnimated == false) {
							float y0 = bannerImageLayout.getHeight();
							float y1 = 0;
							TranslateAnimation trA = new TranslateAnimation(0, 0, y0, y1);
							trA.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
									isAnimated = true;
									bannerImageLayout.setVisibility(View.VISIBLE);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									isAnimated = false;
								}
							});
							trA.setDuration(duration);
							trA.setInterpolator(interpolator);
							if (bannerImageLayout != null)
								bannerImageLayout.startAnimation(trA);
						}
					} catch (Exception e) {
						logger.error(e.getMessage());
						bannerImageLayout.setVisibility(View.VISIBLE);
						isAnimated = false;
					}
				} catch (Exception e) {
					logger.error(e.getMessage());
					bannerImageLayout.setVisibility(View.GONE);
					isAnimated = false;
				}
			}
		}
	}

	@DrawableRes
	protected Drawable night_list_weekday_monday_btn_background;
	@DrawableRes
	protected Drawable night_list_weekday_tuesday_btn_background;
	@DrawableRes
	protected Drawable night_list_weekday_wednesday_btn_background;
	@DrawableRes
	protected Drawable night_list_weekday_thursday_btn_background;
	@DrawableRes
	protected Drawable night_list_weekday_friday_btn_background;
	@DrawableRes
	protected Drawable night_list_weekday_saturday_btn_background;
	@DrawableRes
	protected Drawable night_list_weekday_sunday_btn_background;

	/**
	 * Swaps every tab button to its night background; a missing view or drawable is logged and
	 * leaves the remaining buttons unchanged.
	 */
	private void setNightMode() {
		try {
			ViewCompatUtils.setBackground(newButton, night_list_weekday_new_btn_background);

			ViewCompatUtils.setBackground(mondayButton, night_list_weekday_monday_btn_background);
			ViewCompatUtils.setBackground(tuesdayButton, night_list_weekday_tuesday_btn_background);
			ViewCompatUtils.setBackground(wednesdayButton, night_list_weekday_wednesday_btn_background);
			ViewCompatUtils.setBackground(thursdayButton, night_list_weekday_thursday_btn_background);
			ViewCompatUtils.setBackground(fridayButton, night_list_weekday_friday_btn_background);
			ViewCompatUtils.setBackground(saturdayButton, night_list_weekday_saturday_btn_background);
			ViewCompatUtils.setBackground(sundayButton, night_list_weekday_sunday_btn_background);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Filled in init; applyWeekday and clearAllWeekdayButtons index into it, so they must not run
	 * before init.
	 */
	private ToggleButton[] weekdayButtons;

	@Pref
	protected GlobalSettings_ settings;

	@AfterViews
	void init() {
		if (settings.usingNightMode().get()) {
			setNightMode();
		}

		// Indexed by Weekday.getIndex()
		weekdayButtons = new ToggleButton[] { sundayButton, mondayButton, tuesdayButton, wednesdayButton, thursdayButton, fridayButton, saturdayButton, newButton };

		// The activity-wide flag lets only the first init trigger load; it is cleared so later
		// view creations do not reload.
		if (listActivity.isFirstLoad) {
			load();
			listActivity.isFirstLoad = false;
		}

		// A pending menu name on the activity is handed to goLeagueRanking after the tabs are set
		// up.
		if (listActivity != null && TextUtils.isEmpty(listActivity.goListMenuName) == false) {
			listActivity.goLeagueRanking();
		}
	}

	@Bean
	protected AsyncProcessor asyncProcessor;

	@Bean
	protected ConnectivityUtils connectivityUtils;

	/**
	 * Newest of the last load's restartDate and dateCreate, or 0 when neither parses;
	 * setNewWebtoonMenu compares it with the saved date, and applyWeekday saves it when the New
	 * tab is opened.
	 */
	private long latestDate = 0;

	public void load() {
		logger.info("WeekdayFragment load() Called");

		// Cleared so the scroll listener does not act on the previous list's last-row state.
		lastItemVisibleFlag = false;

		asyncProcessor.run(listActivity, false, false, new AsyncProcessor.DoInBackgroundCallback<ModelListWithMetaData<Webtoon, Webtoon>>() {
			@Override
			public ModelListWithMetaData<Webtoon, Webtoon> doSomethingWhenCalledBack(Object... params) throws Throwable {
				// Runs in the background and captures weekday when it runs, so the fetch uses the
				// tab set just before load was called.
				return Webtoon.findAllByWeekday(weekday);
			}

		}, null, new AsyncProcessor.OnPostExecuteCallback<ModelListWithMetaData<Webtoon, Webtoon>>() {
			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ModelListWithMetaData<Webtoon, Webtoon>> asyncProcess, ModelListWithMetaData<Webtoon, Webtoon> data,
					Throwable lastOccurredException) {
				// This post-execute callback only clears the refresh indicator.
				hiddenSwipyRefreshing();
			}
		}, new AsyncProcessor.OnPostExecuteCallback<ModelListWithMetaData<Webtoon, Webtoon>>() {

			@Override
			public void doSomethingWhenCalledBack(final AsyncProcessor.AsyncProcess<ModelListWithMetaData<Webtoon, Webtoon>> asyncProcess,
					final ModelListWithMetaData<Webtoon, Webtoon> modelList, Throwable lastOccurredException) {

				// Unparsable or missing values stay 0. Example: restartDate "1500" and dateCreate
				// "1200" give latestDate 1500; if restartDate fails to parse, latestDate is 1200.
				long restartDate = 0;
				try {
					restartDate = Long.parseLong(modelList.metaData.restartDate);
				} catch (Exception e) {
				}

				long dateCreate = 0;
				try {
					dateCreate = Long.parseLong(modelList.metaData.dateCreate);
				} catch (Exception e) {
				}

				latestDate = restartDate > dateCreate ? restartDate : dateCreate;

				setNewWebtoonMenu();

				// The settings flag decides whether ads are inserted into the list; display errors
				// are logged so the dialogs below still run.
				try {
					if (settings.isEnableValuePotion().get())
						displayWebtoonListWithAds(modelList.data);
					else
						displayWebtoonList(modelList.data);
				} catch (Exception e) {
					logger.error(e.getMessage());
				}

				// Versions are compared by removing dots and parsing the digits. Example:
				// forceUpdateVersion "2.1.3" becomes 213 and currentVersion "2.1.0" becomes 210;
				// since 210 <= 213 the update dialog is shown. The comparison is inclusive, so
				// equal versions also get the dialog.
				if (webtoonApplication.forceUpdateVersion != null && "".equals(webtoonApplication.forceUpdateVersion) == false && "null".equals(webtoonApplication.forceUpdateVersion) == false) {
					int forceUpdateVersion = Integer.parseInt(webtoonApplication.forceUpdateVersion.replace(".", ""));
					int currentVersion = Integer.parseInt(webtoonApplication.currentVersion.replace(".", ""));

					if (currentVersion <= forceUpdateVersion) {
						ConfirmAndCancelButtonsDialogFragment.show(handler, listActivity.getSupportFragmentManager(), "forceUpdate", getString(R.string.dialog_forceUpdate_massage),
								getString(R.string.dialog_forceUpdate_confirmButton_text), new DialogButtonClickedCallback() {
									@Override
									public void doSomethingWhenButtonClicked() {
										// Confirming opens the update URL; both buttons finish the
										// activity, so the user cannot stay on the list.
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdateUrl));
										startActivity(intent);
										listActivity.finish();
									}
								}, null, new DialogButtonClickedCallback() {
									@Override
									public void doSomethingWhenButtonClicked() {
										listActivity.finish();
									}
								});
					} else {
						// With no force update due, the event dialog is shown instead.
						EventDialogFragment.show(handler, listActivity, listActivity.getSupportFragmentManager(), webtoonApplication.event, settings);
					}
				} else {
					EventDialogFragment.show(handler, listActivity, listActivity.getSupportFragmentManager(), webtoonApplication.event, settings);
				}
				hiddenSwipyRefreshing();
			}
		}, null, null, null, null, new Object());

		// Sent as soon as the load is scheduled, not after the data arrives.
		requestLogData();
	}

	@UiThread
	protected void setNewWebtoonMenu() {
		try {
			// The highlighted "point" background marks newer content than was last seen. Example:
			// saved 1200 and latestDate 1500 give the point background; equal values give the
			// plain one. Night mode picks the night variant of either.
			if (settings.latestWebtoonDate().get() < latestDate) {
				if (settings.usingNightMode().get()) {
					ViewCompatUtils.setBackground(newButton, night_list_weekday_new_point_btn_background);
				} else {
					ViewCompatUtils.setBackground(newButton, list_weekday_new_point_btn_background);
				}
			} else {
				if (settings.usingNightMode().get()) {
					ViewCompatUtils.setBackground(newButton, night_list_weekday_new_btn_background);
				} else {
					ViewCompatUtils.setBackground(newButton, list_weekday_new_btn_background);
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	@UiThread
	protected void hiddenSwipyRefreshing() {
		if (webtoonSwipeRefreshLayout != null)
			webtoonSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Replaces the whole adapter content with the new list and raises the list above sibling
	 * views.
	 */
	private void displayWebtoonList(ArrayList<Webtoon> webtoonList) {
		weekdayListItemAdapter.clear();
		weekdayListItemAdapter.addAll(webtoonList);

		weekdayListView.bringToFront();
	}

	/**
	 * The plain list is shown first, and ads are inserted later from the ad callback.
	 */
	private void displayWebtoonListWithAds(ArrayList<Webtoon> webtoonList) {
		this.displayWebtoonList(webtoonList);

		if (weekday == Weekday.New) {
			AdRequestOptions.Builder builder = new AdRequestOptions.Builder(this.listActivity, AdPlacement.LIST_BANNER.toString(), AdDimension.NATIVE_BANNER, new AdListener() {
				@Override
				public void adPrepared(AdContainer placement) {
					try {
						// One ad where the leading up-to-date webtoons end, then one after every tenth not-up webtoon
						boolean isContinuousComingwebtoon = true;

						// If the first webtoon is not up, no leading ad is placed and only the
						// every-tenth rule applies; an empty list throws here and is logged, so no
						// ads are inserted.
						if (webtoonList.get(0).latestWebtoonEpisode.isUp() == false) {
							isContinuousComingwebtoon = false;
						}

						// i tracks adapter positions including inserted ads. Example with up, up,
						// not-up: at the third webtoon i becomes 3, the ad goes in at 2 before it,
						// and i becomes 4. Later, the tenth not-up webtoon gets an ad right after
						// itself at i. A null ad leaves i unchanged.
						int i = 0;
						int notUpWebtoonCount = 0;

						for (Webtoon webtoon : webtoonList) {
							if (webtoon.latestWebtoonEpisode.isUp() == false) {
								notUpWebtoonCount++;
							}
							i++;
							if (isContinuousComingwebtoon) {
								if (webtoon.latestWebtoonEpisode.isUp() == false) {
									isContinuousComingwebtoon = false;

									String adPlacement = placement.getPlacement();
									Ad ad = placement.popAd();
									if (ad != null) {
										weekdayListItemAdapter.insert(new AdWebtoon(adPlacement, ad), i - 1);
										i++;
									}
								}
							} else {
								if (notUpWebtoonCount % 10 == 0) {
									String adPlacement = placement.getPlacement();
									Ad ad = placement.popAd();
									if (ad != null) {
										weekdayListItemAdapter.insert(new AdWebtoon(adPlacement, ad), i);
										i++;
									}
								}
							}
						}
					} catch (Exception e) {
						logger.error("WeekdayFragment adPrepared Error : " + e.getMessage());
					}
				}

				@Override
				public void adNotFound() {
					logger.info("WeekdayFragment adNotFound");
				}
			}).numberToRequest(webtoonList.size() / 10).callbackBeforeCachingAssets(true);

			AdRequestOptions options = builder.build();
			ValuePotion.getInstance().requestAd(options);
		} else {
			AdRequestOptions.Builder builder = new AdRequestOptions.Builder(this.listActivity, AdPlacement.LIST_BANNER.toString(), AdDimension.NATIVE_BANNER, new AdListener() {
				@Override
				public void adPrepared(AdContainer placement) {
					try {
						String adPlacement = placement.getPlacement();
						Ad ad = placement.popAd();
						if (ad != null) {
							// One ad is appended at the end unless the last row is already an ad,
							// so a repeated callback does not stack ads; an empty adapter throws
							// and is logged.
							if (weekdayListItemAdapter.getItem(weekdayListItemAdapter.getCount() - 1).isAd == false)
								weekdayListItemAdapter.add(new AdWebtoon(adPlacement, ad));
						}
					} catch (Exception e) {
						logger.error("WeekdayFragment adPrepared Error : " + e.getMessage());
					}
				}

				@Override
				public void adNotFound() {
					logger.info("WeekdayFragment adNotFound");
				}
			}).numberToRequest(1).callbackBeforeCachingAssets(true);

			AdRequestOptions options = builder.build();
			ValuePotion.getInstance().requestAd(options);
		}
	}

	@Override
	public void onDestroy() {
		// The adapter is cleared and dropped; applyWeekday checks for null before using it.
		if (weekdayListItemAdapter != null) {
			weekdayListItemAdapter.clear();
			weekdayListItemAdapter = null;
		}
		super.onDestroy();
	}

	@ItemClick
	protected void weekdayListViewItemClicked(int position) {
		logger.debug("listViewItemClicked가 호출되었습니다. position : {}", position);

		// Only enabled rows of a non-empty adapter open the viewer; the flags bring an existing
		// viewer to the top instead of stacking another.
		if (weekdayListItemAdapter.isEmpty() == false && weekdayListItemAdapter.isEnabled(position)) {
			ViewActivity_.intent(listActivity).webtoonId(weekdayListItemAdapter.getItem(position).id).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
		}
	}

	/**
	 * Both selected and checked are reset, because applyWeekday sets both on the chosen button.
	 */
	private void clearAllWeekdayButtons() {
		for (ToggleButton eachWeekdayButton : weekdayButtons) {
			eachWeekdayButton.setSelected(false);
			eachWeekdayButton.setChecked(false);
		}
	}

	/**
	 * The parameter shadows the field: the button update always uses the requested day, while the
	 * comparison below decides whether anything reloads.
	 */
	private void applyWeekday(Weekday weekday) {
		clearAllWeekdayButtons();
		weekdayButtons[weekday.getIndex()].setSelected(true);
		weekdayButtons[weekday.getIndex()].setChecked(true);

		if (weekday != this.weekday) {
			this.weekday = weekday;

			if (weekdayListItemAdapter != null) {
				weekdayListItemAdapter.clear();
			}

			// Opening New saves latestDate from the most recent load as seen, so the next
			// setNewWebtoonMenu comparison no longer highlights that date.
			if (weekday == Weekday.New) {
				settings.latestWebtoonDate().put(latestDate);
			}

			load();
		}
	}

	/**
	 * Top and bottom images and tags show the previous and next day of the given day, matching
	 * onRefresh's top-goes-back, bottom-goes-forward rule.
	 */
	protected void setWebtoonSwypeRefreshImage(Weekday weekday) {
		webtoonSwipeRefreshLayout.mTopImageDrawable = Weekday.getBeforeDayImage(weekday);
		webtoonSwipeRefreshLayout.mTopImageDrawableTag = Weekday.getBeforeDay(weekday).toString();

		webtoonSwipeRefreshLayout.mBottomImageDrawable = Weekday.getNextDayImage(weekday);
		webtoonSwipeRefreshLayout.mBottomImageDrawableTag = Weekday.getNextDay(weekday).toString();
	}

	/**
	 * Each tab handler updates the edge images for its day first, then applies it through
	 * applyWeekday.
	 */
	@Click
	protected void newButtonClicked() {
		setWebtoonSwypeRefreshImage(Weekday.New);
		applyWeekday(Weekday.New);
	}

	@Click
	protected void sundayButtonClicked() {
		setWebtoonSwypeRefreshImage(Weekday.Sunday);
		applyWeekday(Weekday.Sunday);
	}

	@Click
	protected void mondayButtonClicked() {
		setWebtoonSwypeRefreshImage(Weekday.Monday);
		applyWeekday(Weekday.Monday);
	}

	@Click
	protected void tuesdayButtonClicked() {
		setWebtoonSwypeRefreshImage(Weekday.Tuesday);
		applyWeekday(Weekday.Tuesday);
	}

	@Click
	protected void wednesdayButtonClicked() {
		setWebtoonSwypeRefreshImage(Weekday.Wednesday);
		applyWeekday(Weekday.Wednesday);
	}

	@Click
	protected void thursdayButtonClicked() {
		setWebtoonSwypeRefreshImage(Weekday.Thursday);
		applyWeekday(Weekday.Thursday);
	}

	@Click
	protected void fridayButtonClicked() {
		setWebtoonSwypeRefreshImage(Weekday.Friday);
		applyWeekday(Weekday.Friday);
	}

	@Click
	protected void saturdayButtonClicked() {
		setWebtoonSwypeRefreshImage(Weekday.Saturday);
		applyWeekday(Weekday.Saturday);
	}

	@Click
	protected void myButtonClicked() {
		listActivity.myButtonClicked();
	}

	/**
	 * Filled with the weekday's string form, lowercased with Korean locale rules so the result
	 * does not depend on the device locale.
	 */
	private static final String URI_PATTERN = "daumwebtoon://list/weekday/%s";

	@Override
	public String getUriString() {
		return String.format(URI_PATTERN, weekday.toString().toLowerCase(Locale.KOREAN));
	}

	/**
	 * Records a footprint, then sends a page event and a banner-view event; each event is in its
	 * own try so a failure in one does not stop the other.
	 */
	private void requestLogData() {
		activityTracker.addFootprint(this);
		try {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), listActivity.getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(builder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

		try {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Banner", "List weekdayListBanner view", listActivity.getPageUniqueId(), null,
					listActivity.getClickRawPosX(), listActivity.getClickRawPosY());

			TiaraManager.getInstance().trackEvent(builder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Injected string resource opened by the force-update confirm button.
	 */
	@StringRes
	protected String appUpdateUrl;
}
