/*
 * Shows a webtoon's episodes as a list and handles taps, long presses, scrolling and refresh
 * broadcasts for that list. The Webtoon passed in as a fragment argument supplies the episodes,
 * which go into an ArrayAdapter once the activity is created; every row is an EpisodeListItemView.
 * A tap opens the viewer for that episode. A long press opens one row's hidden share layout, and
 * the fragment remembers that row and its episode until a scroll or a tap closes it. The scroll
 * state also drives hiding the banner that the sibling "ViewFragment" shows.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.gui.viewer.ViewerActivity_;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.ShareUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.view_episode_list_view)
public class EpisodeListFragment extends ListFragment {

	private static final Logger logger = LoggerFactory.getLogger(EpisodeListFragment.class);
	public static final String FRAGMENT_TAG = "EpisodeListFragment";

	@FragmentArg
	protected Webtoon webtoon;
	/**
	 * Created only in onActivityCreated, so refreshList, the click handlers and moreButtonClicked
	 * assume that call has already run.
	 */
	private ArrayAdapter<Episode> episodeListAdapter;

	@App
	protected WebtoonApplication webtoonApplication;

	/**
	 * The single row whose hidden function layout is open, or null when none is open;
	 * hideHiddenFunctionLayout always clears it.
	 */
	private EpisodeListItemView longClickedEpisodeListItemView;
	/**
	 * Episode of the last long-pressed row; only listViewItemLongClicked sets it, and it is not
	 * cleared when the row closes.
	 */
	private Episode longClickedEpisode;

	@ViewById
	protected ListView episodeListView;

	@Bean
	protected UserService userService;

	@Bean
	protected ConnectivityUtils connectivityUtils;

	@Bean
	protected ShareUtils shareUtils;

	@Pref
	protected GlobalSettings_ settings;

	@Bean
	protected DaumLoginListener daumLoginListener;

	/**
	 * Counts idle scroll states for the banner logic in the scroll listener; reset in onCreate.
	 */
	private int scrollCount = 0;

	// 열람 기록이 갱신되면 리스트를 다시 그린다.
	@Receiver(actions = "net.daum.android.webtoon.service.ViewerHistoryService.refreshed")
	public void onActionViewHistoryRefresh() {
		logger.debug("onReceive가 호출되었습니다.");
		refreshList();

		// After the list is redrawn, the sibling fragment registered under the tag "ViewFragment"
		// is asked to update its continuous button, if that fragment exists.
		ViewFragment viewFragment = (ViewFragment) getFragmentManager().findFragmentByTag("ViewFragment");
		if (viewFragment != null) {
			viewFragment.setContinuousButtonState();
		}
	}

	private void setNightMode() {
		getListView().setBackgroundColor(Color.parseColor("#000000"));
		getListView().setDivider(new ColorDrawable(Color.parseColor("#000000")));
		getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.episode_list_divider_height));
	}

	@AfterViews
	protected void init() {
		// Runs after view injection, so getListView() is available; in normal mode the layout's
		// own colours are left as they are.
		if (settings.usingNightMode().get()) {
			setNightMode();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resetting here makes the banner-hiding sequence start over each time the fragment is
		// created.
		scrollCount = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView progressImageView = new ImageView(getActivity());
		ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
		Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation_for_loading_01);
		progressImageView.startAnimation(rotation);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 프래그먼트가 액티비티에게 완전하게 전달되었다.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Resource id 0 is passed because the overridden getView builds every row itself and never
		// inflates that resource.
		episodeListAdapter = new ArrayAdapter<Episode>(getActivity(), 0) {
			// 화면이 보여야 할 때 호출되며 Convert view를 넘겨준다.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				EpisodeListItemView view;
				// convertView 를 재사용하지 않고 매번 새 뷰를 만든다.
				view = EpisodeListItemView_.build(getContext());
				// This list shows no preview header, so every row is bound in the initial preview mode 0.
				view.bind(getItem(position), (ViewFragment) getFragmentManager().findFragmentByTag("ViewFragment"), position, 0, 0);

				return view;
			}
		};

		episodeListView.setAdapter(episodeListAdapter);
		episodeListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state, including the start of a drag, closes an open share
				// layout.
				hideHiddenFunctionLayout();

				// 첫번째 스크롤시 나타났던 광고영역을 감춘다.
				if (scrollState == SCROLL_STATE_IDLE) {
					// Trace: the first idle raises the count from 0 to 1; every later idle finds 1
					// and hides the banner without incrementing, so the count stays at 1.
					if (scrollCount == 1) {
						hiddenBannerLayout();
					} else if (scrollCount < 4) {
						scrollCount++;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// Episodes are added after the adapter is attached; ArrayAdapter.addAll notifies the list
		// by default, so the rows appear without an explicit refresh.
		episodeListAdapter.addAll(webtoon.webtoonEpisodes);
	}

	@UiThread
	public void refreshList() {
		// The UiThread annotation lets the broadcast receiver and other callers on any thread
		// trigger a redraw of the existing items.
		episodeListAdapter.notifyDataSetChanged();
	}

	private void hideHiddenFunctionLayout() {
		// Both references are checked because a row whose layout lacks the hidden view has a null
		// field; the remembered row is dropped either way.
		if (longClickedEpisodeListItemView != null && longClickedEpisodeListItemView.hiddenFunctionLayout != null) {
			longClickedEpisodeListItemView.hiddenFunctionLayout.setVisibility(View.GONE);
		}
		longClickedEpisodeListItemView = null;
	}

	private void hiddenBannerLayout() {
		// Both views are hidden only when the ViewFragment and its banner image view exist;
		// bannerImageLayout itself is not null-checked.
		ViewFragment viewFragment = (ViewFragment) getFragmentManager().findFragmentByTag("ViewFragment");
		if (viewFragment != null && viewFragment.bannerImageView != null) {
			viewFragment.bannerImageView.setVisibility(View.GONE);
			viewFragment.bannerImageLayout.setVisibility(View.GONE);
		}
	}

	private void showHiddenFunctionLayout() {
		if (longClickedEpisodeListItemView != null && longClickedEpisodeListItemView.hiddenFunctionLayout != null) {
			longClickedEpisodeListItemView.hiddenFunctionLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * List View 클릭시 호출
	 */
	@ItemClick(android.R.id.list)
	public void listViewItemClicked(int position) {
		logger.debug("listViewItemClicked가 호출되었습니다. position : {}", position);

		// Guards against taps arriving before any episode has been added.
		if (!episodeListAdapter.isEmpty() && episodeListAdapter.isEnabled(position)) {
			Episode episode = episodeListAdapter.getItem(position);

			// CLEAR_TOP with SINGLE_TOP reuses a viewer that is already on the back stack and
			// removes the activities above it, instead of stacking another viewer.
			ViewerActivity_.intent(getActivity()).contentId(episode.id).isDirectSettlement(true)
					.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
			// Close hidden share button for episode list item view if it is
			// opened
			hideHiddenFunctionLayout();
		}
	}

	/**
	 * List View Item이 길게 눌렸을때 호출
	 */
	@ItemLongClick(android.R.id.list)
	public void listViewItemLongClicked(int position) {
		logger.debug("listViewItemLongClicked가 호출되었습니다. position : {}", position);
		try {
			// Converts the adapter position into a child index of the visible rows, e.g. position
			// 12 with first visible 10 and no headers gives child 2; positions outside the visible
			// range are ignored.
			int positionInScroll = position - getListView().getFirstVisiblePosition() - getListView().getHeaderViewsCount();
			if (positionInScroll >= 0 && positionInScroll < getListView().getChildCount()) {
				EpisodeListItemView episodeListItemView = (EpisodeListItemView) getListView().getChildAt(positionInScroll);
				if (episodeListItemView != null) {
					// 이전에 속한 itemview 의 히든 버튼영역을 비활성화 한다.
					hideHiddenFunctionLayout();

					longClickedEpisodeListItemView = episodeListItemView;
					showHiddenFunctionLayout();

					longClickedEpisode = episodeListAdapter.getItem(position);
				}
			}
		} catch (Exception e) {
			// Any failure, such as a child that is not an EpisodeListItemView, is only logged, so
			// the long press does nothing.
			logger.error(e.getMessage());
		}
	}

	public void shareButtonInHiddenFunctionLayoutClicked() {
		logger.debug("shareButtonInHiddenFunctionLayoutClicked가 호출되었습니다.");
		// Requires a prior long press to have set longClickedEpisode. The shared text is the
		// webtoon title, a space, the episode title, "-" and the episode's share URL.
		shareUtils.sharePageAndWriteCount(getActivity(), getString(R.string.common_shareWebtoonTitle_text), webtoon.title + " "
				+ longClickedEpisode.title + "-" + longClickedEpisode.getShareUrl(), longClickedEpisode.id);
		hideHiddenFunctionLayout();
	}

	public void moreButtonClicked() {
		logger.debug("moreButtonClicked가 호출되었습니다.");
		// Prepends two fixed Episode objects that share id 10110, so the list gains two rows at
		// the top.
		Episode episode = new Episode();
		episode.title = "테스트 미리보기";
		episode.id = 10110;
		webtoon.webtoonEpisodes.add(0, episode);
		episode = new Episode();
		episode.title = "테스트 미리보기2";
		episode.id = 10110;
		webtoon.webtoonEpisodes.add(0, episode);

		// Clearing and re-adding the whole list keeps the adapter in the same order as
		// webtoon.webtoonEpisodes.
		episodeListAdapter.clear();
		episodeListAdapter.addAll(webtoon.webtoonEpisodes);
		refreshList();
	}
}
