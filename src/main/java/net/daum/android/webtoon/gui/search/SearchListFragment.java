/*
 * Shows search results for one keyword in a paged list. Pages are fetched through a
 * ListFragmentLoaderHelper whose background callback calls Webtoon.findAllBySearchKeyword with the
 * current keyword. The host SearchActivity drives the fragment: changeKeyword stores a new
 * keyword, cancels any running load, resets paging and loads again, then records a footprint and a
 * Tiara page event. clearResults stops loading and empties the list. Load callbacks switch the
 * activity between its no-result layout and its result layout, using the activity reference saved
 * in onAttach. Tapping a row opens either the webtoon viewer or the leaguetoon viewer.
 */
package net.daum.android.webtoon.gui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import net.daum.android.webtoon.common.loader.ListFragmentLoaderHelper;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.view.LeaguetoonViewActivity_;
import net.daum.android.webtoon.gui.view.ViewActivity_;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.SearchData;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class SearchListFragment extends CustomListFragment implements UriGetter {
    private static final Logger logger = LoggerFactory.getLogger(SearchListFragment.class);

    private static final String URI_PATTERN = "daumwebtoon://search/%s";

    /**
     * Loader id handed to the helper; it stays the same across keywords.
     */
    private static final int LOADER_ID = 1;

    @App
    protected WebtoonApplication webtoonApplication;

    /**
     * The same adapter backs the ListView and is passed to the loader helper; clearResults and the
     * no-result callback empty it.
     */
    private ArrayListItemAdapter<SearchData, SearchListItemView> searchListItemAdapter;
    private ListFragmentLoaderHelper<SearchData> listFragmentLoaderHelper;

    /**
     * Set in onAttach and read by both load callbacks; it stays null if the context is not an
     * Activity.
     */
    private SearchActivity searchActivity;

    /**
     * Starts as the fragment argument and is replaced by changeKeyword; the background callback
     * reads it on each page load, so a load started after a change queries the new keyword.
     */
    @FragmentArg
    protected String keyword;

    @Bean
    protected ConnectivityUtils connectivityUtils;
    @Pref
    protected GlobalSettings_ settings;

    @Bean
    protected DaumLoginListener daumLoginListener;

    @Bean
    protected ActivityTracker activityTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each row view comes from SearchListItemView_.build, which inflates the row layout and
        // binds its child views.
        searchListItemAdapter = new ArrayListItemAdapter<>(
                getActivity(), android.R.id.list, new ItemViewBuilder<SearchListItemView>() {
            @Override
            public SearchListItemView build(Context context) {
                return SearchListItemView_.build(context);
            }
        });
        setListAdapter(searchListItemAdapter);

        listFragmentLoaderHelper = new ListFragmentLoaderHelper<>(this, connectivityUtils, settings,
                true, searchListItemAdapter, LOADER_ID, new ListFragmentLoaderHelper.LoadInBackgroundCallback<SearchData>() {
            @Override
            public ModelList<SearchData> doSomethingWhenCalledBack(int page) throws Throwable {
                return Webtoon.findAllBySearchKeyword(keyword, page);
            }
        }, null, new ListFragmentLoaderHelper.OnLoadFinishedDataNotFoundCallback() {
            @Override
            public void doSomethingWhenCalledBack(int page) {
                // Only an empty first page (page 1 or lower) with a non-blank keyword clears the
                // list and shows the no-result layout; an empty later page leaves the rows already
                // shown.
                if (!StringUtils.isBlank(keyword) && page <= 1) {
                    searchListItemAdapter.clear();
                    searchActivity.showNoResultLayout(keyword);
                }
            }
        }, new ListFragmentLoaderHelper.OnLoadFinishedEverythingFineCallback() {
            @Override
            public void doSomethingWhenCalledBack(int page) {
                // Switches to the result layout only while the keyword still matches the search
                // box text, so a finished load for an older keyword does not change the layout
                // after the user has typed something else; a null keyword never switches it.
                if (keyword != null && keyword.equals(searchActivity.searchEditText.getEditableText().toString())) {
                    searchActivity.showSearchListLayout();
                }
            }
        }
        );
    }


    /**
     * Both the rotating progress image and the custom ListView are handed to the base class before
     * super.onCreateView is called, and that call builds the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 리스트 로딩 progress bar
        ImageView customLoadingProgressView = new ImageView(getActivity());
        ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, customLoadingProgressView);
        Animation loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation_for_loading_01);
        customLoadingProgressView.startAnimation(loadingAnimation);
        setCustomProgressView(customLoadingProgressView);

        // 리스트 설정
        ListView customListView = (ListView) inflater.inflate(R.layout.search_list_view, container, false);
        // The empty header takes list position 0, so every adapter index is the list position
        // minus one; listViewItemClicked relies on this.
        View nullHeader = View.inflate(getActivity(), R.layout.list_null_header, null);
        customListView.addHeaderView(nullHeader);
        setCustomListView(customListView);

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listFragmentLoaderHelper.setOnScrollListener();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any Activity is cast to SearchActivity, so a different activity type throws
        // ClassCastException here.
        if (context instanceof Activity) {
            searchActivity = (SearchActivity) context;
        }
    }


    @ItemClick(android.R.id.list)
    protected void listViewItemClicked(int position) {
        // Position 1 (the first row under the header) maps to adapter item 0.
        logger.debug("listViewItemClicked가 호출되었습니다. position : {}", position - 1);

        if (!searchListItemAdapter.isEmpty() && searchListItemAdapter.isEnabled(position - 1)) {
            SearchData searchData = searchListItemAdapter.getItem(position - 1);
            if (searchData.webtoon != null) {
                // CLEAR_TOP with SINGLE_TOP reuses a viewer already in the task instead of
                // stacking a new one; rows without a webtoon open the leaguetoon viewer.
                ViewActivity_.intent(getActivity())
                        .webtoonId(searchData.webtoon.id)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
            } else {
                LeaguetoonViewActivity_.intent(getActivity())
                        .leaguetoonId(searchData.leaguetoon.id)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
            }
        }
    }


    public void changeKeyword(String keyword) {
        logger.debug("changeKeyword 시작합니다. keyword : {}", keyword);

        this.keyword = keyword;

        // The old load is cancelled before paging is reset and a new load starts, so results for
        // the previous keyword are not merged into the new list.
        listFragmentLoaderHelper.cancelLoading();
        listFragmentLoaderHelper.initializePaging();
        listFragmentLoaderHelper.load();

        activityTracker.addFootprint(this);

        // Tracking failures, including a host that is not a SearchActivity, are only logged and do
        // not interrupt the search.
        try {
            TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), ((SearchActivity) getActivity()).getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(builder);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

    }


    @Override
    public String getUriString() {
        return String.format(URI_PATTERN, keyword);
    }


    /**
     * Stops loading first, so a load still in flight does not refill the adapter after it has been
     * cleared.
     */
    public void clearResults() {
        listFragmentLoaderHelper.cancelLoading();
        searchListItemAdapter.clear();
    }
}
