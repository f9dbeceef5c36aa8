/*
 * Shows a paged list of finished webtoons sorted by popularity, score or recency, with a side
 * banner and optional native ads placed inside the list. A sort button or an initial call sets the
 * order; load then fetches one page in the background. Its callbacks fill or reset the shared
 * adapter and set the paging flag. Scrolling to the bottom at rest asks for the next page, and
 * pull-to-refresh reloads page one. Every load also re-requests the left banner and sends
 * page-view events.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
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
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.layout.WebtoonSwipeRefreshLayout;
import net.daum.android.webtoon.common.layout.WebtoonSwipeRefreshLayoutDirection;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.view.ViewActivity_;
import net.daum.android.webtoon.model.AdPlacement;
import net.daum.android.webtoon.model.AdWebtoon;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.list_finished_fragment)
public class FinishedFragment extends Fragment implements UriGetter {
	@ViewById
	public WebtoonSwipeRefreshLayout webtoonSwipeRefreshLayout;

	@DrawableRes
	protected Drawable night_list_finished_popular_btn_background;
	@DrawableRes
	protected Drawable night_list_finished_recent_btn_background;
	@DrawableRes
	protected Drawable night_list_finished_score_btn_background;

	// Model
	public ArrayListItemAdapter<Webtoon, FinishedListItemView> finishedListItemAdapter;

	// View
	@ViewById
	protected ListView finishedListView;

	@ViewById
	protected ToggleButton popularButton;
	@ViewById
	protected ToggleButton recentButton;
	@ViewById
	protected ToggleButton scoreButton;
	@ViewById
	public ToggleButton myButton;
	@ViewById
	protected RelativeLayout leftBannerLayout;

	// Preference
	@Pref
	protected GlobalSettings_ settings;

	// for load object
	@Bean
	protected ActivityTracker activityTracker;
	@Bean
	protected AsyncProcessor asyncProcessor;

	// Constants
	private static final Logger logger = LoggerFactory.getLogger(FinishedFragment.class);
	/**
	 * Filled with the lowercased sort order by getUriString.
	 */
	private static final String URI_PATTERN = "daumwebtoon://list/finished/%s";

	// arguments
	@FragmentArg
	protected Webtoon.OrderByForFinished orderByForFinished = Webtoon.OrderByForFinished.Popular;

	// parent activity
	private ListActivity listActivity;

	/**
	 * Indexed by OrderByForFinished.getIndex, so the order popular, score, recent must match those
	 * indexes.
	 */
	private ToggleButton[] finishedButtons;

	/**
	 * Last page whose rows reached the adapter; only displayWebtoonList updates it, after a
	 * successful addAll.
	 */
	private int pageNo = 1;
	/**
	 * When true, the scroll listener shows a toast instead of fetching more pages.
	 */
	private boolean isLastPage = false;

	// 페이지별로 마지막 웹툰 id를 저장 (광고를 해당 웹툰 다음에 추가하기 위함).
	private LongSparseArray<Long> adDisplayPositionInfo = new LongSparseArray<Long>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cast once and reused by the adapter, the loaders and the trackers, so the host activity
		// must be a ListActivity.
		listActivity = (ListActivity) getActivity();

		finishedListItemAdapter = new ArrayListItemAdapter<Webtoon, FinishedListItemView>(listActivity,
				android.R.id.list, new ItemViewBuilder<FinishedListItemView>() {
					@Override
					public FinishedListItemView build(Context context) {
						return FinishedListItemView_.build(context);
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The argument equals the field here, so this call only marks the matching button and does
		// not start a load.
		applyOrderByForFinished(orderByForFinished);

		finishedListView.setAdapter(finishedListItemAdapter);
		finishedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}


			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Compared with the last visible position to see whether the final row is on
				// screen.
				int count = finishedListItemAdapter.getCount();

				if(isLastPage){
					if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (view.getLastVisiblePosition() + 1 == count) {
							CustomToastUtils.showAtBottom(listActivity, getString(R.string.list_finished_lastPage_message));
						}
					}
				}else {
					// Needs more than one row and a stopped list before paging, so a fling that
					// passes the end fetches nothing until it settles.
					if (count > 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (view.getLastVisiblePosition() + 1) == count){
						load(pageNo + 1);
					}
				}
			}

		});

		webtoonSwipeRefreshLayout.setOnRefreshListener(new WebtoonSwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(WebtoonSwipeRefreshLayoutDirection direction) {
				// The indicator is hidden at once; the list is disabled during the load instead.
				hiddenSwipyRefreshing();
				load(1);
			}
		});
		webtoonSwipeRefreshLayout.setColorSchemeResources(R.color.common_swipe_refresh_indicator_color);
		// Pull distance needed before onRefresh fires.
		webtoonSwipeRefreshLayout.setDistanceToTriggerSync(170);
	}

	@UiThread
	protected void hiddenSwipyRefreshing(){
		if(webtoonSwipeRefreshLayout != null){
			webtoonSwipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * The action strings must match the broadcast sender exactly or the button state never
	 * updates.
	 */
	@Receiver(actions = "net.daum.adnroid.webtoon.slideMenu.open")
	public void onActionSlideOpen(){
		myButtonSelect(true);
	}

	@Receiver(actions = "net.daum.adnroid.webtoon.slideMenu.close")
	public void onActionSlideClose(){
		myButtonSelect(false);
	}

	@UiThread
	public void myButtonSelect(boolean isOpen){
		// Any failure, such as a view not yet bound, is only logged so a broadcast cannot crash
		// the fragment.
		try{
			myButton.setSelected(isOpen);
		}catch (Exception e){
			logger.error(e.getMessage());
		}
	}

	@SuppressWarnings("deprecation")
	private void setNightMode(){
		ViewCompatUtils.setBackground(popularButton, night_list_finished_popular_btn_background);
		ViewCompatUtils.setBackground(scoreButton, night_list_finished_score_btn_background);
		ViewCompatUtils.setBackground(recentButton, night_list_finished_recent_btn_background);
	}

	/**
	 * Runs once views are injected, before onActivityCreated, which needs finishedButtons to
	 * exist.
	 */
	@AfterViews
	protected void afterViewsCalled() {
		finishedButtons = new ToggleButton[] { popularButton, scoreButton, recentButton };

		if(settings.usingNightMode().get()) {
			setNightMode();
		}
	}

	public void showLeftBannerLayout(){
		if(leftBannerLayout != null) {
			// Clears the previous load's banner so repeated loads do not stack ad views.
			leftBannerLayout.removeAllViews();
		}

		AdRequestOptions.Builder builder = new AdRequestOptions.Builder(getActivity(), AdPlacement.LEFT_BANNER.toString(), AdDimension.custom(300, 600), new AdListener(){

			@Override
			public void adPrepared(AdContainer result) {
				// Only one ad is requested, so one view is added each time an ad is prepared.
				leftBannerLayout.setVisibility(View.VISIBLE);
				Ad ad = result.popAd();

				VPAdView vpAdView = new VPAdView(getContext());
				leftBannerLayout.addView(vpAdView);

				vpAdView.load(ad);
				logger.info("FinishedFragment adFound");
			}
			@Override
			public void adNotFound() {
				leftBannerLayout.setVisibility(View.GONE);
				logger.info("FinishedFragment adNotFound");
			}
		}).numberToRequest(1).callbackBeforeCachingAssets(true);

		AdRequestOptions options = builder.build();

		ValuePotion.getInstance().requestAd(options);
	}

	public void load(final int page) {
		// Disables the list and every attached row so taps and scrolls wait for the callbacks,
		// which re-enable it.
		enableDisableView(finishedListView, false);

		showLeftBannerLayout();

		// Takes the background fetch and three result callbacks; each callback hides the refresh
		// indicator or re-enables the list on its own path.
		asyncProcessor.run(listActivity, false, false, new AsyncProcessor.DoInBackgroundCallback<ModelList<Webtoon>>() {
			@Override
			public ModelList<Webtoon> doSomethingWhenCalledBack(Object... parameters) throws Throwable {
				return Webtoon.findAllOrderByForFinished(orderByForFinished, page);
			}
		}, new AsyncProcessor.OnPostExecuteCallback<ModelList<Webtoon>>() {
			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ModelList<Webtoon>> process, ModelList<Webtoon> result, Throwable lastOccurredException) {
				hiddenSwipyRefreshing();

				enableDisableView(finishedListView, true);
			}
		}, new AsyncProcessor.OnPostExecuteCallback<ModelList<Webtoon>>() {
			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ModelList<Webtoon>> process, ModelList<Webtoon> result, Throwable lastOccurredException) {
				hiddenSwipyRefreshing();

				// A failed first-page load empties the list and ad positions, while a failed later
				// page stops further paging.
				if(page == 1){
					adDisplayPositionInfo.clear();
					finishedListItemAdapter.clear();

					enableDisableView(finishedListView, true);
				}else{
					isLastPage = true;

					enableDisableView(finishedListView, true);
				}
			}
		}, new AsyncProcessor.OnPostExecuteCallback<ModelList<Webtoon>>() {
			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ModelList<Webtoon>> process, ModelList<Webtoon> result, Throwable lastOccurredException) {
				try {
					ArrayList<Webtoon> finishedList = result.data;

					if (finishedList != null) {
						int finishedListDataSize = finishedList.size();

                        if (finishedListDataSize > 0) {
							// A page number of one, or none at all, counts as a fresh list, so
							// older rows and ad anchors are dropped before the new rows are added.
							if(result.page == null || result.page.no <= 1){
								isLastPage = false;
								adDisplayPositionInfo.clear();
								finishedListItemAdapter.clear();

								enableDisableView(finishedListView, true);
							}

                            if (settings.isEnableValuePotion().get()) {
                                // Stores the page's last webtoon id under the page number, for
                                // example page 2 ending at id 731 stores 2 to 731; the ad callback
                                // inserts after that row.
                                adDisplayPositionInfo.append(page, result.data.get(finishedListDataSize - 1).id);// 마지막 데이터의 id를 저장
                                displayWebtoonListWithAds(result.data, page);
                            } else {
                                displayWebtoonList(result.data, page);
                            }
                        } else {
							logger.info("마지막 페이지");
                            isLastPage = true;

                            enableDisableView(finishedListView, true);
                        }
                    } else {
						logger.info("마지막 페이지");
						isLastPage = true;

						enableDisableView(finishedListView, true);
					}
                }catch (Exception ignore){
					logger.error("FinishedFragment load : " + ignore);
				}

				hiddenSwipyRefreshing();
			}
        }, null, null, null, null, new Object());

		// Runs as soon as the fetch is queued, not after it finishes.
		requestLogData();
    }

	private void displayWebtoonListWithAds(ArrayList<Webtoon> finishedList, int page){
		displayWebtoonList(finishedList, page);

		// Rows are added before the ad request, so the anchor row exists when the ad arrives.
		setValuepotionAd(page, orderByForFinished);
	}

	/**
	 * The order is captured at request time; an ad arriving after the user switched sort order is
	 * dropped.
	 */
	private void setValuepotionAd(final int page, final Webtoon.OrderByForFinished requestOrderByForFinished) {
		AdRequestOptions.Builder builder = new AdRequestOptions.Builder(listActivity, AdPlacement.LIST_BANNER.toString(), AdDimension.NATIVE_BANNER, new AdListener(){
			@Override
			public void adPrepared(AdContainer result) {
				try {
					if (orderByForFinished == requestOrderByForFinished) {
						String placement = result.getPlacement();
						Ad ad = result.popAd();

						if (ad != null) {
							Long dataId = adDisplayPositionInfo.get(page);// 광고 추가 위치(해당 아이디 다음에 추가).
							int finishedListItemAdapterCount = finishedListItemAdapter.getCount();

							Webtoon webtoon;
							// Scans from the end, since the anchor usually sits near the bottom.
							// With 40 rows and anchor id 731 at index 19, the loop reaches i = 20
							// and inserts there, right after that row.
							for (int i=finishedListItemAdapterCount;i>0;i--){
								webtoon = finishedListItemAdapter.getItem(i - 1);
								if (webtoon.id == dataId) {
									finishedListItemAdapter.insert(new AdWebtoon(placement, ad), i);
									break;
								}
							}
						}
					}
				}catch (Exception e){
					logger.error("FinishedFragment adPrepared Error : " + e.getMessage());
				}
			}

			@Override
			public void adNotFound() {
				logger.debug("FinishedFragment adNotFound");
			}
		}).numberToRequest(1).callbackBeforeCachingAssets(true);

		AdRequestOptions options = builder.build();
		ValuePotion.getInstance().requestAd(options);
	}

	/**
	 * pageNo advances only if addAll succeeds, so a failed page is requested again on the next
	 * scroll.
	 */
	private void displayWebtoonList(ArrayList<Webtoon> finishedList, int page){
		try {
			finishedListItemAdapter.addAll(finishedList);
			pageNo = page;
		}catch (Exception ignore){
			logger.error("FinishedFragment displayWebtoonList error : " + ignore);
		}finally {

			enableDisableView(finishedListView, true);
		}
	}

	/**
	 * Recurses through child views; for a ListView this reaches only the rows currently attached.
	 */
	private void enableDisableView(View view, boolean enabled) {
		if(view != null) {
			view.setEnabled(enabled);

			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;

				int groupChildCount = group.getChildCount();

				for (int idx = 0; idx < groupChildCount; idx++) {
					enableDisableView(group.getChildAt(idx), enabled);
				}
			}
		}
	}

	@ItemClick
	protected void finishedListViewItemClicked(int position) {
		logger.debug("listViewItemClicked가 호출되었습니다. position : {}", position);

		// Skips positions the adapter reports as disabled, so those rows never open the viewer.
		if (!finishedListItemAdapter.isEmpty() && finishedListItemAdapter.isEnabled(position)) {
			// CLEAR_TOP with SINGLE_TOP reuses an existing viewer and removes activities above it.
			ViewActivity_.intent(listActivity).webtoonId(finishedListItemAdapter.getItem(position).id).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
		}
	}

	private void applyOrderByForFinished(Webtoon.OrderByForFinished orderByForFinished) {
		// A new or repeated choice reopens paging, even when the order is unchanged.
		isLastPage = false;

		clearAllButtons();

		finishedButtons[orderByForFinished.getIndex()].setSelected(true);
		finishedButtons[orderByForFinished.getIndex()].setChecked(true);

		// Clicking the already-active button only re-marks it; data is reloaded only when the
		// order changes.
		if (this.orderByForFinished != orderByForFinished) {
			this.orderByForFinished = orderByForFinished;
			if (finishedListItemAdapter != null) {
				finishedListItemAdapter.clear();
			}

			if (adDisplayPositionInfo != null) {
				adDisplayPositionInfo.clear();
			}

			// 탭이 변경되면 initial로 data를 로딩한다.
			load(1);
		}
	}

	private void clearAllButtons() {
		for (ToggleButton finishedButton : finishedButtons) {
			finishedButton.setSelected(false);
			finishedButton.setChecked(false);
		}
	}

	@Click
	protected void popularButtonClicked() {
		applyOrderByForFinished(Webtoon.OrderByForFinished.Popular);
	}

	@Click
	protected void scoreButtonClicked() {
		applyOrderByForFinished(Webtoon.OrderByForFinished.Score);
	}

	@Click
	protected void recentButtonClicked() {
		applyOrderByForFinished(Webtoon.OrderByForFinished.Recent);
	}

	@Override
	public String getUriString() {
		return String.format(URI_PATTERN, orderByForFinished.toString().toLowerCase(Locale.KOREAN));
	}

	@Override
	public void onDestroy(){
		// Drops the rows and ad anchors so late callbacks have nothing to touch; fragment teardown
		// follows in super.
		if(finishedListItemAdapter != null) {
			finishedListItemAdapter.clear();
			finishedListItemAdapter = null;
		}

		if(adDisplayPositionInfo != null) {
			adDisplayPositionInfo.clear();
			adDisplayPositionInfo = null;
		}

		super.onDestroy();
	}

	@Click
	protected void myButtonClicked(){
		listActivity.myButtonClicked();
    }

	// log
	private void requestLogData(){
		// Each tracking call is wrapped in its own try, so a failing page event does not block the
		// banner view event.
		activityTracker.addFootprint(this);

		try {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(),
					listActivity.getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(builder);
		}catch (Exception e){
			logger.error(e.getMessage());
		}

		try {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Banner", "List leftBanner view",
					listActivity.getPageUniqueId(), null, listActivity.getClickRawPosX(), listActivity.getClickRawPosY());
			TiaraManager.getInstance().trackEvent(builder);
		}catch (Exception e){
			logger.error(e.getMessage());
		}
	}
}
