/*
 * Shows a Leaguetoon's episodes as a list, opens the viewer for a tapped episode and offers
 * sharing through a panel that a long press reveals. onCreate builds the adapter and gives each
 * item view this fragment, so its share button calls back into
 * shareButtonInHiddenFunctionLayoutClicked. onActivityCreated fills the adapter from the
 * leaguetoon argument and installs a scroll listener. longClickedEpisodeListItemView and
 * longClickedEpisode hold the row whose panel is open: a long press sets them, and taps, scrolls
 * and sharing hide the panel again. A viewer-history broadcast redraws the rows so episodes
 * already viewed get their dimmed styling.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.fragment.CustomListFragment;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.gui.viewer.ViewerActivity_;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.ShareUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class LeaguetoonEpisodeListFragment extends CustomListFragment {
    public static final String FRAGMENT_TAG = "LeaguetoonEpisodeListFragment";

    private static final Logger logger = LoggerFactory.getLogger(LeaguetoonEpisodeListFragment.class);

    @Bean
    protected ConnectivityUtils connectivityUtils;

    @Bean
    protected DaumLoginListener daumLoginListener;

    /**
     * Episode data passed as a fragment argument. onActivityCreated reads it, so it must be set
     * before then.
     */
    @FragmentArg
    protected Leaguetoon leaguetoon;

    @App
    protected WebtoonApplication webtoonApplication;

    @Bean
    protected UserService userService;

    @Pref
    protected GlobalSettings_ settings;

    @Bean
    protected ShareUtils shareUtils;

    private ArrayListItemAdapter<LeaguetoonEpisode, LeaguetoonEpisodeListItemView>
            leaguetoonEpisodeListItemAdapter;

    private LeaguetoonViewActivity leaguetoonViewActivity;
    /**
     * Row whose hidden function panel is open, or null. At most one panel is visible, because each
     * new long press hides the previous one first.
     */
    private LeaguetoonEpisodeListItemView longClickedEpisodeListItemView;
    /**
     * Episode behind the open panel, read when sharing. Unlike the view reference, it is not
     * cleared when the panel is hidden.
     */
    private LeaguetoonEpisode longClickedEpisode;

    /**
     * Counts idle scroll states to decide when the banner is hidden; see onScrollStateChanged.
     */
    private int scrollCount = 0;

    @Receiver(actions = "net.daum.android.webtoon.service.ViewerHistoryService.refreshed")
    public void onActionViewHistoryRefresh() {
        refreshList();

        // 연속보기 버튼 상태 갱신
        LeaguetoonViewFragment leaguetoonViewFragment = (LeaguetoonViewFragment) getFragmentManager().findFragmentByTag(
                "LeaguetoonViewFragment");
        if (leaguetoonViewFragment != null) {
            leaguetoonViewFragment.setContinuousButtonState();
        }
    }

    /**
     * Paints the list and its divider black. The height is set after the divider drawable so that
     * it applies to the new divider.
     */
    private void setNightMode() {
        if(getListView() != null) {
            getListView().setBackgroundColor(Color.parseColor("#FF000000"));
            getListView().setDivider(new ColorDrawable(Color.parseColor("#FF000000")));
            getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.episode_list_divider_height));
        }
    }

    @AfterViews
    protected void init() {
        // Reads the night-mode preference once, after the views are bound.
        if ( settings.usingNightMode().get() ) {
            setNightMode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        // The host must be a LeaguetoonViewActivity, or the cast throws ClassCastException. It is
        // kept for the page id and click coordinates sent with the share analytics event.
        leaguetoonViewActivity = (LeaguetoonViewActivity) activity;

        leaguetoonEpisodeListItemAdapter = new ArrayListItemAdapter<LeaguetoonEpisode, LeaguetoonEpisodeListItemView>(getActivity(),
                android.R.id.list,
                new ItemViewBuilder<LeaguetoonEpisodeListItemView>() {
                    @Override
                    public LeaguetoonEpisodeListItemView build(Context context) {
                        // Passing this fragment lets each row forward its share clicks back here.
                        return LeaguetoonEpisodeListItemView_.build(context,
                                LeaguetoonEpisodeListFragment.this);
                    }
                });

        setListAdapter(leaguetoonEpisodeListItemAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // progress
        ImageView progressImageView = new ImageView(getActivity());
        // A rotating image loaded from the application's progress URL serves as the loading
        // indicator.
        ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation_for_loading_01);
        progressImageView.startAnimation(anim);
        setCustomProgressView(progressImageView);

        //list
        ListView listView = (ListView) inflater.inflate(R.layout.view_leaguetoonepisode_list_view, container, false);
        // Both custom views are registered before delegating to super.onCreateView, whose result
        // becomes the fragment's view.
        setCustomListView(listView);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollStatus) {
                // Any scroll state change closes the open panel.
                hideHiddenFunctionLayout();

                // On idle, scrollCount goes from 0 to 1 on the first idle state. From the second
                // idle state on it stays at 1, so each later idle state hides the banner.
                if (scrollStatus == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (scrollCount == 1) {
                        hiddenBannerLayout();
                    } else {
                        if (scrollCount < 3) {
                            scrollCount++;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // A null episode list leaves the adapter empty instead of failing.
        if (leaguetoon.leaguetoonEpisodes != null) {
            leaguetoonEpisodeListItemAdapter.addAll(leaguetoon.leaguetoonEpisodes);
        }
    }

    /**
     * Always runs on the UI thread, so callers such as the broadcast receiver can use it from any
     * thread.
     */
    @UiThread
    public void refreshList() {
        leaguetoonEpisodeListItemAdapter.notifyDataSetChanged();
    }

    private void hideHiddenFunctionLayout() {
        if (longClickedEpisodeListItemView != null) {
            longClickedEpisodeListItemView.hiddenFunctionLayout.setVisibility(View.GONE);
        }
        longClickedEpisodeListItemView = null;
    }

    /**
     * Hides the banner of the fragment tagged ViewFragment, but only when that fragment and its
     * banner view both exist.
     */
    private void hiddenBannerLayout( ) {
        ViewFragment viewFragment = (ViewFragment) getFragmentManager().findFragmentByTag("ViewFragment");
        if(viewFragment != null && viewFragment.bannerImageView != null) {
            viewFragment.bannerImageView.setVisibility(View.GONE);
        }
    }

    private void showHiddenFunctionLayout() {
        if (longClickedEpisodeListItemView != null) {
            longClickedEpisodeListItemView.hiddenFunctionLayout.setVisibility(View.VISIBLE);
        }
    }

    @ItemClick(android.R.id.list)
    public void listViewItemClicked(int position) {
        logger.debug("listViewItemClicked가 호출되었습니다. position : {}", position);
        // Ignores clicks when the adapter is empty or the position is not an enabled item.
        if (leaguetoonEpisodeListItemAdapter.isEmpty() != true) {
            if (leaguetoonEpisodeListItemAdapter.isEnabled(position)) {
                LeaguetoonEpisode leaguetoonEpisode = leaguetoonEpisodeListItemAdapter.getItem(position);
                // CLEAR_TOP with SINGLE_TOP reuses a viewer already in the back stack and removes
                // the activities above it, instead of stacking a new viewer.
                ViewerActivity_.intent(getActivity())
                        .contentId(leaguetoonEpisode.id)
                        .isDirectSettlement(true)
                        .contentType(ContentType.leaguetoonEpisode)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
                hideHiddenFunctionLayout();
            }
        }
    }

    @ItemLongClick(android.R.id.list)
    public void listViewItemLongClicked(int position) {
        logger.debug("listViewItemLongClicked가 호출되었습니다. position : {}", position);
        try {
            // Converts the adapter position to an index among the ListView's current children. For
            // example, position 10 with first visible position 7 and no headers gives child 3.
            // Rows scrolled off screen fall outside 0 to childCount-1 and are ignored.
            int positionInScroll = position - getListView().getFirstVisiblePosition() - getListView().getHeaderViewsCount();
            if( positionInScroll >= 0 && positionInScroll < getListView().getChildCount()) {
                LeaguetoonEpisodeListItemView leaguetoonEpisodeListItemView = (LeaguetoonEpisodeListItemView) getListView().getChildAt(positionInScroll);
                if(leaguetoonEpisodeListItemView != null) {

                    // The previous row's panel is closed before the new row is stored, so only one
                    // panel is open.
                    hideHiddenFunctionLayout();

                    longClickedEpisodeListItemView = leaguetoonEpisodeListItemView;
                    showHiddenFunctionLayout();

                    longClickedEpisode = (LeaguetoonEpisode) getListAdapter().getItem(position);
                }
            }

        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Called from a row's share button. It shares one text made of the leaguetoon title, a space,
     * the episode title, a dash and the episode's share URL, and passes the episode id so the
     * share is counted. It then closes the panel and sends an analytics event with the host
     * activity's page id and last click position.
     */
    void shareButtonInHiddenFunctionLayoutClicked() {
        logger.debug("shareButtonInHiddenFunctionLayoutClicked가 호출되었습니다.");

        shareUtils.sharePageAndWriteCount(getActivity(),
                getString(R.string.common_shareWebtoonTitle_text),
                leaguetoon.title + " " + longClickedEpisode.title + "-" + longClickedEpisode.getShareUrl(),
                longClickedEpisode.id);
        hideHiddenFunctionLayout();

        //Tiara Log
        TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android",
                "Banner", "View leagueEpisodeShare click",
                leaguetoonViewActivity.getPageUniqueId(), null,
                leaguetoonViewActivity.getClickRawPosX(), leaguetoonViewActivity.getClickRawPosY());
        TiaraManager.getInstance().trackEvent(builder);
    }
}
