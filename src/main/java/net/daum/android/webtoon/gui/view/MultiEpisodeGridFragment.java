/*
 * Shows the episodes of one webtoon in a grid and reacts to taps and long presses.
 * onActivityCreated builds an ArrayAdapter that makes a new MultiEpisodeGridItemView for each
 * position and fills it from webtoon.webtoonEpisodes. The viewer-history refresh broadcast only
 * redraws the grid and asks MultiViewFragment to update its continuous button. A tap opens the
 * viewer for that episode. A long press opens the hidden function layout on one item at a time and
 * remembers its episode, which the share action then uses for the shared text and the share count.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.gui.viewer.ViewerActivity_;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.ShareUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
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

@EFragment(R.layout.multi_view_episode_grid_view)
public class MultiEpisodeGridFragment extends Fragment {
    public static final String FRAGMENT_TAG = "MultiEpisodeListFragment";
    private static final Logger logger = LoggerFactory.getLogger(MultiEpisodeGridFragment.class);
    private ViewActivity viewActivity;
    /**
     * Created in onActivityCreated. refreshList and the click handlers use it without a null
     * check, so they depend on that having run.
     */
    private ArrayAdapter<Episode> multiEpisodeListItemAdapter;

    @FragmentArg
    protected Webtoon webtoon;

    @ViewById
    protected GridView episodeGridView;

    @Pref
    protected GlobalSettings_ settings;

    @Bean
    protected ShareUtils shareUtils;

    @Bean
    protected AsyncProcessor asyncProcessor;

    @Bean
    protected UserService userService;

    @Bean
    protected ConnectivityUtils connectivityUtils;

    @Bean
    protected DaumLoginListener daumLoginListener;

    /**
     * The item whose hidden function layout is open. At most one is open, because a long press
     * closes the previous one first.
     */
    private MultiEpisodeGridItemView longClickedEpisodeGridItemView;
    /**
     * Set by a long press and read by the share action. It is null until the first long press and
     * is not cleared when the layout is hidden.
     */
    private Episode longClickedEpisode;

    @Receiver(actions = "net.daum.android.webtoon.service.ViewerHistoryService.refreshed")
    public void onActionViewHistoryRefresh() {
        // refreshList is @UiThread, so the redraw lands on the UI thread whichever thread delivers
        // the broadcast.
        refreshList();
        MultiViewFragment multiViewFragment = (MultiViewFragment)getFragmentManager().findFragmentByTag("MultiViewFragment");
        if (multiViewFragment != null) {
            multiViewFragment.setContinuousButtonState();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The host must be a ViewActivity, or the cast throws. The share tracking later reads the
        // page id and click coordinates from it.
        viewActivity = (ViewActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        multiEpisodeListItemAdapter = new ArrayAdapter<Episode>(getActivity(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is never reused. Each getView call builds and binds a new item view
                // and hands this fragment to it.
                MultiEpisodeGridItemView view = MultiEpisodeGridItemView_.build(getContext(), MultiEpisodeGridFragment.this);
                view.bind(getItem(position), position);
                return view;
            }
        };

        episodeGridView.setAdapter(multiEpisodeListItemAdapter);

        // Episodes are added after setAdapter. ArrayAdapter notifies on each add by default, so
        // the grid updates as the loop runs.
        int webtoonEpisodeSize = webtoon.webtoonEpisodes.size();
        for (int i = 0; i < webtoonEpisodeSize; i++) {
            multiEpisodeListItemAdapter.add(webtoon.webtoonEpisodes.get(i));
        }
    }

    private void setNightMode() {
        episodeGridView.setBackgroundColor(Color.parseColor("#000000"));
    }

    @AfterViews
    protected void init() {
        // @AfterViews runs once episodeGridView is bound, which is before onActivityCreated
        // attaches the adapter.
        if (settings.usingNightMode().get()) {
            setNightMode();
        }
    }

    @UiThread
    public void refreshList() {
        // Only redraws the existing items; the episode list itself is not reloaded.
        multiEpisodeListItemAdapter.notifyDataSetChanged();
    }

    @ItemClick(R.id.episodeGridView)
    public void listViewItemClicked(int position) {
        logger.debug("gridViewItemClicked가 호출되었습니다. position : {}", position);
        // Keeps getItem below from being reached on an empty adapter or a disabled position.
        if (multiEpisodeListItemAdapter.isEmpty() || !multiEpisodeListItemAdapter.isEnabled(position)) {
            return;
        }
        Episode episode = multiEpisodeListItemAdapter.getItem(position);
        // Opens the viewer with direct settlement on. CLEAR_TOP with SINGLE_TOP reuses an existing
        // ViewerActivity in the task, clearing any activities above it, instead of starting
        // another.
        ViewerActivity_.intent(getActivity())
                .contentId(episode.id)
                .isDirectSettlement(true)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start();
    }

    @ItemLongClick(R.id.episodeGridView)
    public void listViewItemLongClicked(int position) {
        logger.debug("listViewItemLongClicked가 호출되었습니다. position : {}", position);
        // The grid only has children for visible items, so the adapter position becomes a child
        // index. For example, with first visible position 12, a press on position 15 maps to child
        // 3.
        int positionInScroll = position - episodeGridView.getFirstVisiblePosition();
        if (positionInScroll < 0 || positionInScroll >= episodeGridView.getChildCount()) {
            return;
        }

        MultiEpisodeGridItemView multiEpisodeGridItemView = (MultiEpisodeGridItemView) episodeGridView.getChildAt(positionInScroll);
        if (multiEpisodeGridItemView == null) {
            return;
        }

        // Closes the previous item's layout before opening the new one, so only one stays open.
        hideHiddenFunctionLayout();
        longClickedEpisodeGridItemView = multiEpisodeGridItemView;
        showHiddenFunctionLayout();
        // The episode comes from the adapter by absolute position, not by the child index.
        longClickedEpisode = multiEpisodeListItemAdapter.getItem(position);
    }

    private void hideHiddenFunctionLayout() {
        if (longClickedEpisodeGridItemView != null && longClickedEpisodeGridItemView.hiddenFunctionLayout != null) {
            longClickedEpisodeGridItemView.hiddenFunctionLayout.setVisibility(View.GONE);
        }
        // Cleared even when nothing could be hidden, so the next long press starts with no open
        // item.
        longClickedEpisodeGridItemView = null;
    }

    private void showHiddenFunctionLayout() {
        if (longClickedEpisodeGridItemView != null && longClickedEpisodeGridItemView.hiddenFunctionLayout != null) {
            longClickedEpisodeGridItemView.hiddenFunctionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shares the webtoon title, a space, the episode title, a dash and the share URL, with the
     * episode id for the share count. It then closes the layout and logs the click with the host's
     * page id and last click coordinates.
     */
    void shareButtonInHiddenFunctionLayoutClicked() {
        logger.debug("shareButtonInHiddenFunctionLayoutClicked가 호출되었습니다.");
        shareUtils.sharePageAndWriteCount(getActivity(), getString(R.string.common_shareWebtoonTitle_text), webtoon.title + " " + longClickedEpisode.title + "-" + longClickedEpisode.getShareUrl(), longClickedEpisode.id);
        hideHiddenFunctionLayout();
        TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Banner", "View multiEpisodeShare click", viewActivity.getPageUniqueId(), null, viewActivity.getClickRawPosX(), viewActivity.getClickRawPosY());
        TiaraManager.getInstance().trackEvent(builder);
    }
}
