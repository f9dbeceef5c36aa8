/*
 * Wires up the annotated keyword fragment. Before the base onCreate runs, it loads the drawables,
 * reads the arguments and gets the tracker. Once the view exists, it finds the grid and attaches
 * its click listener. onCreate installs this fragment's notifier while init_ registers the
 * listener, and onViewCreated fires that notifier. onViewChanged ends by calling afterViewsCalled,
 * so the base class finds every field set before it reads it. FragmentBuilder_ stores page and
 * maxNumberOfResults in the argument Bundle, which injectFragmentArguments_ later reads back.
 */
package net.daum.android.webtoon.gui.search;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchOperationKeywordFragment_ extends SearchOperationKeywordFragment implements HasViews, OnViewChangedListener {

  /**
   * These keys equal the literal strings used by the builder and by injectFragmentArguments_.
   */
  public static final String MAX_NUMBER_OF_RESULTS_ARG = "maxNumberOfResults";
  public static final String PAGE_ARG = "page";

  private View contentView_;

  /**
   * Notifier for this instance only; it notifies only the listeners registered while it is
   * installed.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this fragment's notifier so the registration inside init_ lands on it, then
    // restores the previous notifier afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // Must come after init_, because the base onCreate builds the keyword list from the drawables
    // that init_ just assigned.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, since contentView_ is set only
    // between the two.
    return ((T) ((contentView_ == null ? null : contentView_.findViewById(id))));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class does not override onCreateView, so the Fragment default returns null here and
    // the annotated layout is inflated below without attaching it to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.search_operation_keyword_fragment, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the view references lets the destroyed view hierarchy be garbage-collected while
    // the fragment instance itself is kept, for example by a pager.
    contentView_ = null;
    searchOperationKeywordGridView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Every drawable is loaded through the host activity, which is attached during onCreate.
    search_btn_episode_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_episode_normal);
    search_btn_episode_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_episode_pressed);
    search_btn_omnibus_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_omnibus_normal);
    search_btn_omnibus_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_omnibus_pressed);
    search_btn_story_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_story_normal);
    search_btn_story_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_story_pressed);
    search_btn_school_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_school_normal);
    search_btn_school_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_school_pressed);
    search_btn_drama_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_drama_normal);
    search_btn_drama_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_drama_pressed);
    search_btn_sports_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_sports_normal);
    search_btn_sports_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_sports_pressed);
    search_btn_fantasy_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_fantasy_normal);
    search_btn_fantasy_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_fantasy_pressed);
    search_btn_pure_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_pure_normal);
    search_btn_pure_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_pure_pressed);
    search_btn_comic_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_comic_normal);
    search_btn_comic_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_comic_pressed);
    search_btn_sword_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_sword_normal);
    search_btn_sword_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_sword_pressed);
    search_btn_horror_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_horror_normal);
    search_btn_horror_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_horror_pressed);
    search_btn_detective_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_detective_normal);
    search_btn_detective_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_detective_pressed);
    search_btn_life_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_life_normal);
    search_btn_life_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_life_pressed);
    search_btn_knowledge_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_knowledge_normal);
    search_btn_knowledge_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_knowledge_pressed);
    search_btn_action_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_action_normal);
    search_btn_action_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_action_pressed);
    search_btn_mystery_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_mystery_normal);
    search_btn_mystery_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_mystery_pressed);
    search_btn_thriller_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_thriller_normal);
    search_btn_thriller_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_thriller_pressed);
    search_btn_adult_normal = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_adult_normal);
    search_btn_adult_pressed = ContextCompat.getDrawable(getActivity(), R.drawable.search_btn_adult_pressed);
    // Copies the arguments into page and maxNumberOfResults; a missing key leaves its field at 0.
    injectFragmentArguments_();
    activityTracker = ActivityTracker_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged for this fragment, which finds the grid and then runs
    // afterViewsCalled.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }


  @Override
  public void onViewChanged(HasViews hasViews) {
    // The lookup goes through internalFindViewById, so it searches the view returned by
    // onCreateView.
    searchOperationKeywordGridView = (GridView) hasViews.internalFindViewById(R.id.searchOperationKeywordGridView);
    if (searchOperationKeywordGridView != null) {
      searchOperationKeywordGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Forwards only the position; the base handler looks up the keyword in its own adapter.
          SearchOperationKeywordFragment_.this.searchOperationKeywordGridViewItemClicked(position);
        }
      });
    }

    // Runs last because afterViewsCalled binds its adapter to the grid field assigned just above.
    afterViewsCalled();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey("page")) {
        page = args_.getInt("page");
      }
      if (args_.containsKey("maxNumberOfResults")) {
        maxNumberOfResults = args_.getInt("maxNumberOfResults");
      }
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SearchOperationKeywordFragment> {

    @Override
    public SearchOperationKeywordFragment build() {
      SearchOperationKeywordFragment_ fragment_ = new SearchOperationKeywordFragment_();
      // Arguments are passed through setArguments, so when the framework recreates the fragment it
      // keeps the same page and page size.
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ page(int page) {
      // The pager adapter calls this as page(position + 1), which makes pages 1-based.
      args.putInt("page", page);
      return this;
    }

    public FragmentBuilder_ maxNumberOfResults(int maxNumberOfResults) {
      args.putInt("maxNumberOfResults", maxNumberOfResults);
      return this;
    }
  }

}
