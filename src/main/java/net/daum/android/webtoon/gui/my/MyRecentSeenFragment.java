/*
 * Lists the viewing history as a screen of the my section, opens the viewer for a tapped entry and
 * reports a page view. onCreate stores the hosting MyActivity, which onActivityCreated needs in
 * order to build the list adapter. onActivityCreated then attaches the adapter, calls load and
 * shows the history-limit toast. load replaces the adapter contents with the service's visible
 * histories and switches to the empty layout when there are none. It always finishes by logging
 * the page through the activity tracker and the event tracker, using the URI from getUriString.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.viewer.ViewerActivity_;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.my_recent_seen_fragment)
public class MyRecentSeenFragment extends Fragment implements UriGetter {
    public static final String FRAGMENT_TAG = "MyRecentSeenFragment";
    private static final Logger logger = LoggerFactory.getLogger(MyRecentSeenFragment.class);
    /**
     * Page URI template. getUriString fills its %s with myType.toString().
     */
    private static final String URI_PATTERN = "daumwebtoon://my/%s";

    /**
     * Fragment argument naming the section in the page URI; it is recentlySeen when none is
     * supplied.
     */
    @FragmentArg
    protected MyActivity.MyType myType = MyActivity.MyType.recentlySeen;

    @ViewById
    protected ListView myRecentSeenWebtoonListView;

    @ViewById
    protected RelativeLayout noDataLayout;

    @ViewById
    protected TextView noDataTextView;

    @Pref
    protected GlobalSettings_ settings;

    @Bean
    protected ViewerHistorySqliteService viewerHistoryService;

    /**
     * Adapter that creates MyRecentSeenListItemView rows. It is built in onActivityCreated, so
     * load and item clicks depend on that call having run.
     */
    private ArrayListItemAdapter<ViewerHistory, MyRecentSeenListItemView> myRecentSeenListItemAdapter;

    private MyActivity myActivity;

    @Bean
    protected ActivityTracker activityTracker;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Rows come from MyRecentSeenListItemView_.build, so each row is inflated and has its
        // child views looked up before the adapter binds data to it.
        myRecentSeenListItemAdapter = new ArrayListItemAdapter<>(myActivity, R.id.myRecentSeenWebtoonListView, new ItemViewBuilder<MyRecentSeenListItemView>() {
            @Override
            public MyRecentSeenListItemView build(Context context) {
                return MyRecentSeenListItemView_.build(context);
            }
        });

        myRecentSeenWebtoonListView.setAdapter(myRecentSeenListItemAdapter);

        load();

        // The limit message is toasted every time the activity is created, however many histories
        // load.
        CustomToastUtils.showAtBottom(getActivity(), getString(R.string.my_recentSeenWebtoon_limitCount_message));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The cast requires the host to be MyActivity. This reference serves the adapter and
        // supplies the page id when logging.
        myActivity = (MyActivity) activity;
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    protected void load() {
        try {
            List<ViewerHistory> viewerHistories = viewerHistoryService.getVisibleViewerHistories();
            // Clearing first makes repeated loads replace the list instead of appending to it.
            myRecentSeenListItemAdapter.clear();
            myRecentSeenListItemAdapter.addAllForAll(viewerHistories);

            // With zero entries the empty layout shows and the list is hidden. For example, a
            // service returning an empty list leaves only noDataLayout visible.
            if (myRecentSeenListItemAdapter != null && myRecentSeenListItemAdapter.getCount() > 0) {
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                myRecentSeenWebtoonListView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A failing query is only logged, and the page logging in finally still runs.
            logger.error("최신본 회차 데이터를 조회하다 예외 발생", e);
        } finally {
            requestLogData();
        }
    }

    @ItemClick
    public void myRecentSeenWebtoonListView(int position) {
        try {
            // Null items and items with id 0 open nothing.
            if (myRecentSeenListItemAdapter.getItem(position) == null) {
                return;
            }

            if (myRecentSeenListItemAdapter.getItem(position).id == 0) {
                return;
            }

            // Webtoon entries open by episode id and the others by leaguetoon episode id.
            // CLEAR_TOP with SINGLE_TOP reuses a viewer already in the task instead of stacking a
            // new one.
            if (myRecentSeenListItemAdapter.getItem(position).isWebtoonEpisode()) {
                ViewerActivity_.intent(getActivity())
                        .contentId(myRecentSeenListItemAdapter.getItem(position).episode.id)
                        .contentType(ContentType.webtoonEpisode)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
            } else {
                ViewerActivity_.intent(getActivity())
                        .contentId(myRecentSeenListItemAdapter.getItem(position).leaguetoonEpisode.id)
                        .contentType(ContentType.leaguetoonEpisode)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
            }
        } catch (Exception ignore) {
            // Any failure while opening, such as a null episode on the chosen branch, is logged
            // and the tap is ignored.
            logger.error("클릭 오류. 무시합니다. : {}", ignore);
        }
    }

    @Override
    public String getUriString() {
        return String.format(URI_PATTERN, myType.toString());
    }

    private void requestLogData() {
        // The footprint is recorded first, then the event. A failure building or sending the event
        // is logged by its message only and does not propagate to load.
        activityTracker.addFootprint(this);

        try {
            TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder(
                "MAIN",
                getUriString(),
                myActivity.getPageUniqueId(), null
            );
            TiaraManager.getInstance().trackEvent(builder);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
}
