/*
 * Shows one page of a fixed set of sixteen search keyword buttons in a grid and passes a tapped
 * keyword to the hosting SearchActivity. onCreate builds the full keyword list from string
 * resources and the injected drawables. Once the view exists, afterViewsCalled cuts out the page
 * chosen by the page and maxNumberOfResults arguments, feeds it to an adapter and binds that
 * adapter to the grid. Item clicks read back from the same adapter. Every onResume records a
 * footprint and sends a page-view event whose URI comes from getUriString.
 */
package net.daum.android.webtoon.gui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.SearchOperationKeyword;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The generated subclass inflates the layout named here, so create instances through
 * SearchOperationKeywordFragment_.builder() so that the injected fields and arguments get filled
 * in.
 */
@EFragment(R.layout.search_operation_keyword_fragment)
public class SearchOperationKeywordFragment extends Fragment implements UriGetter {

  private static final Logger logger = LoggerFactory.getLogger(SearchOperationKeywordFragment.class);

  private static final String URI_PATTERN = "daumwebtoon://search/%s";

  @ViewById
  protected GridView searchOperationKeywordGridView;

  /**
   * A 1-based page number: afterViewsCalled subtracts one before multiplying, so page 1 starts at
   * index 0.
   */
  @FragmentArg
  protected int page;

  /**
   * Number of keywords per page, used both as the stride between pages and as the length of each
   * slice.
   */
  @FragmentArg
  protected int maxNumberOfResults;

  /**
   * Normal and pressed images for each keyword, assigned by the generated subclass before this
   * class's onCreate runs; onCreate passes them into each SearchOperationKeyword.
   */
  @DrawableRes
  protected Drawable search_btn_episode_normal;
  @DrawableRes
  protected Drawable search_btn_episode_pressed;

  @DrawableRes
  protected Drawable search_btn_omnibus_normal;
  @DrawableRes
  protected Drawable search_btn_omnibus_pressed;

  @DrawableRes
  protected Drawable search_btn_story_normal;
  @DrawableRes
  protected Drawable search_btn_story_pressed;

  @DrawableRes
  protected Drawable search_btn_school_normal;
  @DrawableRes
  protected Drawable search_btn_school_pressed;

  @DrawableRes
  protected Drawable search_btn_drama_normal;
  @DrawableRes
  protected Drawable search_btn_drama_pressed;

  @DrawableRes
  protected Drawable search_btn_sports_normal;
  @DrawableRes
  protected Drawable search_btn_sports_pressed;

  @DrawableRes
  protected Drawable search_btn_fantasy_normal;
  @DrawableRes
  protected Drawable search_btn_fantasy_pressed;

  @DrawableRes
  protected Drawable search_btn_pure_normal;
  @DrawableRes
  protected Drawable search_btn_pure_pressed;

  @DrawableRes
  protected Drawable search_btn_comic_normal;
  @DrawableRes
  protected Drawable search_btn_comic_pressed;

  @DrawableRes
  protected Drawable search_btn_sword_normal;
  @DrawableRes
  protected Drawable search_btn_sword_pressed;

  @DrawableRes
  protected Drawable search_btn_horror_normal;
  @DrawableRes
  protected Drawable search_btn_horror_pressed;

  @DrawableRes
  protected Drawable search_btn_detective_normal;
  @DrawableRes
  protected Drawable search_btn_detective_pressed;

  @DrawableRes
  protected Drawable search_btn_life_normal;
  @DrawableRes
  protected Drawable search_btn_life_pressed;

  @DrawableRes
  protected Drawable search_btn_knowledge_normal;
  @DrawableRes
  protected Drawable search_btn_knowledge_pressed;

  @DrawableRes
  protected Drawable search_btn_action_normal;
  @DrawableRes
  protected Drawable search_btn_action_pressed;

  @DrawableRes
  protected Drawable search_btn_mystery_normal;
  @DrawableRes
  protected Drawable search_btn_mystery_pressed;

  @DrawableRes
  protected Drawable search_btn_thriller_normal;
  @DrawableRes
  protected Drawable search_btn_thriller_pressed;

  @DrawableRes
  protected Drawable search_btn_adult_normal;
  @DrawableRes
  protected Drawable search_btn_adult_pressed;

  @Bean
  protected ActivityTracker activityTracker;

  /**
   * Full ordered keyword list built in onCreate; its order decides which keywords fall on which
   * page.
   */
  private ArrayList<SearchOperationKeyword> searchOperationKeywords;

  /**
   * Holds only the current page's slice, so click positions index into this page and not into the
   * full list.
   */
  private ArrayListItemAdapter<SearchOperationKeyword, SearchOperationKeywordListItemView> searchOperationKeywordListItemAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The drawable fields read below must already be assigned; the generated subclass does that in
    // init_ before it delegates here.
    searchOperationKeywords = new ArrayList<SearchOperationKeyword>();
    // Each entry takes its display text from a string resource, a hash-prefixed search term, and
    // the normal and pressed images. List position sets paging: with 8 per page, the first eight
    // entries form page 1 and the last eight form page 2.
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_episode_text), "#에피소드", search_btn_episode_normal, search_btn_episode_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_story_text), "#스토리", search_btn_story_normal, search_btn_story_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_horror_text), "#공포", search_btn_horror_normal, search_btn_horror_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_drama_text), "#드라마", search_btn_drama_normal, search_btn_drama_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_chivalry_text), "#무협", search_btn_sword_normal, search_btn_sword_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_mystery_text), "#미스터리", search_btn_mystery_normal, search_btn_mystery_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_romance_text), "#순정", search_btn_pure_normal, search_btn_pure_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_thriller_text), "#스릴러", search_btn_thriller_normal, search_btn_thriller_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_sport_text), "#스포츠", search_btn_sports_normal, search_btn_sports_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_action_text), "#액션", search_btn_action_normal, search_btn_action_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_life_text), "#일상", search_btn_life_normal, search_btn_life_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_knowledge_text), "#지식", search_btn_knowledge_normal, search_btn_knowledge_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_comic_text), "#코믹", search_btn_comic_normal, search_btn_comic_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_fantasy_text), "#판타지", search_btn_fantasy_normal, search_btn_fantasy_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_school_text), "#학원", search_btn_school_normal, search_btn_school_pressed));
    searchOperationKeywords.add(new SearchOperationKeyword(getString(R.string.search_searchOperationKeyword_adult_text), "#성인", search_btn_adult_normal, search_btn_adult_pressed));
  }

  @AfterViews
  void afterViewsCalled() {
    // Worked example: page 2 with 8 per page gives startIndex 8 and endIndex 16, which needs no
    // clamping for 16 keywords. Page 4 with 5 per page gives 15 to 20, which is clamped to 16 for
    // a one-item page.
    int startIndex = (page - 1) * maxNumberOfResults;
    int endIndex = startIndex + maxNumberOfResults;
    int searchOperationKeywordSize = searchOperationKeywords.size();
    // Clamping keeps subList in bounds for a last page that is only partly filled.
    if (endIndex > searchOperationKeywordSize) {
      endIndex = searchOperationKeywordSize;
    }
    logger.debug("afterViewsCalled가 호출되었습니다. page : {}, maxNumberOfResults : {}, startIndex : {}, endIndex : {}", page, maxNumberOfResults, startIndex, endIndex);
    // The builder below creates one generated item view per grid cell; each cell then receives its
    // keyword through bind.
    searchOperationKeywordListItemAdapter = new ArrayListItemAdapter<SearchOperationKeyword, SearchOperationKeywordListItemView>(getActivity(), R.id.searchOperationKeywordGridView, new ItemViewBuilder<SearchOperationKeywordListItemView>() {
      @Override
      public SearchOperationKeywordListItemView build(Context context) {

        return SearchOperationKeywordListItemView_.build(context);

      }
    });

    // Only this page's range goes to the adapter, so adapter positions start at 0 on every page.
    searchOperationKeywordListItemAdapter.addAllForAll(searchOperationKeywords.subList(startIndex, endIndex));
    searchOperationKeywordGridView.setAdapter(searchOperationKeywordListItemAdapter);
    
    // Runs after the adapter is set; the grid field is already assigned because this method is
    // reached from onViewChanged in the generated subclass.
    removeOverScroll();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume and not only on creation, so coming back to this page records another
    // visit.
    requestLogData();
  }

  @SuppressLint("NewApi")
  private void removeOverScroll() {
    // 안드로이드 2.3 이상 버전에 대해서 OverScroll Dimmed Effect 를 끕니다.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
       searchOperationKeywordGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
  }

  @ItemClick
  void searchOperationKeywordGridViewItemClicked(int position) {
    // Ignores clicks when this page has no items or the adapter reports the position as disabled.
    if (!searchOperationKeywordListItemAdapter.isEmpty() && searchOperationKeywordListItemAdapter.isEnabled(position)) {
      SearchOperationKeyword searchOperationKeywordItem = searchOperationKeywordListItemAdapter.getItem(position);
      // Assumes the host is SearchActivity; any other host makes this cast throw
      // ClassCastException.
      SearchActivity searchActivity = (SearchActivity) getActivity();
      searchActivity.changeSearchOperationKeyword(searchOperationKeywordItem);
    }
  }

  @Override
  public String getUriString() {
    return String.format(URI_PATTERN, "keyword");
  }

  /**
   * Records the footprint first, then sends the page event. Exceptions raised while building or
   * sending the event are caught and only logged, so onResume finishes normally; a host that is
   * not SearchActivity is one such case.
   */
  private void requestLogData() {
    activityTracker.addFootprint(this);
    try {
      TiaraEventTrackParamsBuilder tiaraPageParamBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), ((SearchActivity)getActivity()).getPageUniqueId(), null);
      TiaraManager.getInstance().trackEvent(tiaraPageParamBuilder);

    }  catch (Exception e) {
      logger.error(e.getMessage());
    }
  }
}
