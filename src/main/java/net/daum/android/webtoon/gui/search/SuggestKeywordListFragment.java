/*
 * Loads keyword suggestions for the search screen and shows them in the host SearchActivity's
 * suggestion layout. onCreate builds the list adapter and a loader helper whose callbacks fetch
 * suggestions for the current keyword and then show or hide that layout. onActivityCreated starts
 * the first load when a keyword is present. changeKeyword cancels any running load and reloads for
 * a new keyword, and clearResults cancels and empties the list. The host activity is captured in
 * onAttach and used by the callbacks, the scroll listener and item clicks.
 */
package net.daum.android.webtoon.gui.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import net.daum.android.webtoon.common.loader.ListFragmentLoaderHelper;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.model.SuggestKeyword;
import net.daum.android.webtoon.util.ConnectivityUtils;

import org.androidannotations.annotations.AfterViews;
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
public class SuggestKeywordListFragment extends CustomListFragment {

    private static final Logger logger = LoggerFactory.getLogger(SuggestKeywordListFragment.class);
    private static final int LOADER_ID = 2;
    @App
    protected WebtoonApplication webtoonApplication;
    @FragmentArg
    protected String keyword;
    @Pref
    protected GlobalSettings_ settings;
    @Bean
    protected ConnectivityUtils connectivityUtils;
    /**
     * Set in onAttach only when the context is an Activity; the cast throws ClassCastException if
     * that activity is not a SearchActivity.
     */
    private SearchActivity searchActivity;
    private ArrayListItemAdapter<SuggestKeyword, SearchSuggestListItemView> suggestKeywordListItemAdapter;
    private ListFragmentLoaderHelper<SuggestKeyword> listFragmentLoaderHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rows come from SearchSuggestListItemView_.build, so each row is inflated and injected
        // before the adapter binds it.
        suggestKeywordListItemAdapter = new ArrayListItemAdapter<SuggestKeyword, SearchSuggestListItemView>(getActivity(),
                android.R.id.list, new ItemViewBuilder<SearchSuggestListItemView>() {
            @Override
            public SearchSuggestListItemView build(Context context) {
                return SearchSuggestListItemView_.build(context);
            }
        });

        setListAdapter(suggestKeywordListItemAdapter);

        listFragmentLoaderHelper = new ListFragmentLoaderHelper<SuggestKeyword>(this, connectivityUtils, settings, false, suggestKeywordListItemAdapter, LOADER_ID, new ListFragmentLoaderHelper.LoadInBackgroundCallback<SuggestKeyword>() {

            // The page number is ignored; the keyword field is read when the load runs, so a
            // keyword changed before then is the one fetched.
            @Override public ModelList<SuggestKeyword> doSomethingWhenCalledBack(int page) throws Throwable {
                return SuggestKeyword.findAllBySearchKeyword(keyword);
            }
        }, new ListFragmentLoaderHelper.OnLoadFinishedExceptionCallback() {
            // On a failed load the layout is hidden but the adapter keeps whatever items it
            // already had.
            @Override public void doSomethingWhenCalledBack(int page) {
                searchActivity.hideSuggestKeywordListLayout();
            }
        }, new ListFragmentLoaderHelper.OnLoadFinishedDataNotFoundCallback() {
            @Override public void doSomethingWhenCalledBack(int page) {
                // With no data the old items are removed as well as the layout being hidden.
                suggestKeywordListItemAdapter.clear();
                searchActivity.hideSuggestKeywordListLayout();
            }
        }, new ListFragmentLoaderHelper.OnLoadFinishedEverythingFineCallback() {
            @Override
            public void doSomethingWhenCalledBack(int page) {
                //현재 키워드와 와 현재 검색에디트텍스트 상의 키워드가 같으면 suggest목록을 보여진다.
                if (keyword != null && keyword.equals(searchActivity.searchEditText.getEditableText().toString().trim())) {
                    // Stale results are not shown: if "abc" was loaded but the field now holds
                    // "abcd", the layout stays as it is.
                    searchActivity.showSuggestKeywordListLayout();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A rotating progress image is handed to the base class before super builds the view.
        ImageView progressImageView = new ImageView(getActivity());
        ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation_for_loading_01);
        progressImageView.startAnimation(rotation);
        setCustomProgressView(progressImageView);

        // The list is inflated with attachToRoot set to false and handed to the base class, which
        // returns the final view from super.
        ListView listView = (ListView) inflater.inflate(R.layout.search_suggest_keyword_list_view, container, false);
        setCustomListView(listView);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void setNightMode() {
        // Night mode uses a dark list background and a slightly darker divider.
        getListView().setBackgroundColor(Color.parseColor("#222222"));
        ColorDrawable sage = new ColorDrawable(Color.parseColor("#1D1D1D"));
        getListView().setDivider(sage);
        // The height is set after the divider so the divider line is 1 pixel tall.
        getListView().setDividerHeight(1);
    }
    @AfterViews
    protected void afterViewsCalled() {
        if(settings.usingNightMode().get())
            setNightMode();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A blank keyword starts no load and leaves the list empty.
        if (StringUtils.isNotBlank(keyword)) {
            listFragmentLoaderHelper.load();
        }

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the start of a finger-driven scroll closes the keyboard, and only while the
                // input method is active.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    if (searchActivity.inputMethodManager.isActive()) {
                        searchActivity.closeKeyboard();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // For a non-Activity context the field stays null, and the callbacks that use it would
        // then fail.
        if (activity instanceof Activity) {
            searchActivity = (SearchActivity) activity;
        }
    }

    @ItemClick(android.R.id.list)
    protected void listViewItemClicked(int position) {
        // Clicks on an empty list or a disabled row are ignored.
        if (!suggestKeywordListItemAdapter.isEmpty() && suggestKeywordListItemAdapter.isEnabled(position)) {
            // This local takes the activity from getActivity() rather than from the field set in
            // onAttach.
            SearchActivity searchActivity = (SearchActivity) getActivity();
            searchActivity.closeKeyboard();
            searchActivity.searchBySuggestKeyword(suggestKeywordListItemAdapter.getItem(position).keyword);
        }
    }

    public void changeKeyword(String keyword) {
        logger.debug("changeKeyword 시작되었습니다. keyword : {}", keyword);

        // A null argument throws NullPointerException here. A repeated or blank keyword does
        // nothing. Because clearResults sets the keyword to "", typing "abc" again after a clear
        // reloads.
        if (!keyword.equals(this.keyword) && StringUtils.isNotBlank(keyword)) {
            this.keyword = keyword;

            // Any load still pending is cancelled before a new one starts for the new keyword.
            listFragmentLoaderHelper.cancelLoading();

            listFragmentLoaderHelper.load();
        }
    }

    public void clearResults() {
        listFragmentLoaderHelper.cancelLoading();
        suggestKeywordListItemAdapter.clear();
        // Resetting to "" makes the next non-blank keyword differ from the stored one, so
        // changeKeyword always reloads after a clear.
        keyword = "";
    }

}
