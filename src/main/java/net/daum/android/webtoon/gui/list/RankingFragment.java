/*
 * Shows a ranked webtoon list with three tabs (serialized, finished, market) and a side banner ad.
 * applyOrderByForRanking updates the tab buttons and, if the ordering changed, clears the adapter
 * and calls load. load requests the side banner, fetches the list in the background and sends page
 * tracking. When the fetch completes, the list is filled and one native ad is requested and
 * appended at the end. orderByForRanking holds the current tab, and late ad callbacks are checked
 * against it.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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
import net.daum.android.webtoon.model.Webtoon.OrderByForRanking;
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
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.list_ranking_fragment)
public class RankingFragment extends Fragment implements UriGetter {

  private static final String URI_PATTERN = "daumwebtoon://list/ranking/%s";
  private static final Logger logger = LoggerFactory.getLogger(RankingFragment.class);

  @FragmentArg
  protected OrderByForRanking orderByForRanking = OrderByForRanking.Serialized;

  @Pref
  protected GlobalSettings_ settings;

  @ViewById
  public ToggleButton myButton;

  @ViewById
  protected ToggleButton serializedButton;

  @ViewById
  protected ToggleButton finishedButton;

  @ViewById
  protected ToggleButton marketButton;

  @ViewById
  protected ListView rankingListView;

  @Bean
  protected AsyncProcessor asyncProcessor;

  @Bean
  protected ActivityTracker activityTracker;

  /**
   * Created in onCreate and set to null in onDestroy, which is why applyOrderByForRanking checks
   * it for null.
   */
  public ArrayListItemAdapter<Webtoon, RankingListItemView> rankingListItemAdapter;

  @ViewById
  public WebtoonSwipeRefreshLayout webtoonSwipeRefreshLayout;

  @DrawableRes
  protected Drawable night_list_ranking_serialized_btn_background;

  @DrawableRes
  protected Drawable night_list_ranking_finished_btn_background;

  @DrawableRes
  protected Drawable night_list_ranking_market_btn_background;

  @DrawableRes
  protected Drawable night_bg_toon_list_background;

  @ColorRes
  protected int night_list_item_view_text_color;

  @DrawableRes
  protected Drawable night_list_ranking_league_btn_background;

  @ViewById
  protected RelativeLayout leftBannerLayout;

  /**
   * The two receivers keep the my-button highlight in step with slide menu open and close
   * broadcasts.
   */
  @Receiver(actions = "net.daum.adnroid.webtoon.slideMenu.open")
  public void onActionSlideMenuOpen() {
    myButtonSelect(true);
  }

  @Receiver(actions = "net.daum.adnroid.webtoon.slideMenu.close")
  public void onActionSlideMenuClose() {
    myButtonSelect(false);
  }

  @UiThread
  public void myButtonSelect(boolean isOpen) {
    // A broadcast can arrive before the views are bound, when myButton is still null.
    if (myButton != null) {
      myButton.setSelected(isOpen);
    }
  }

  private void setNightMode() {
    ViewCompatUtils.setBackground(serializedButton, night_list_ranking_serialized_btn_background);
    ViewCompatUtils.setBackground(finishedButton, night_list_ranking_finished_btn_background);
    ViewCompatUtils.setBackground(marketButton, night_list_ranking_market_btn_background);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentActivity activity = getActivity();
    // The host activity must be a ListActivity or this cast throws. The activity is used later for
    // loading, navigation and tracking.
    listActivity = (ListActivity) activity;
    rankingListItemAdapter = new ArrayListItemAdapter<Webtoon, RankingListItemView>(listActivity, android.R.id.list, new ItemViewBuilder<RankingListItemView>() {
      @Override
      public RankingListItemView build(Context context) {
        return RankingListItemView_.build(context);
      }
    });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Passing the field itself makes the comparison inside applyOrderByForRanking equal. So this
    // call only checks the matching tab button and does not start a load.
    applyOrderByForRanking(orderByForRanking);
    rankingListView.setAdapter(rankingListItemAdapter);
    webtoonSwipeRefreshLayout.setOnRefreshListener(new WebtoonSwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh(WebtoonSwipeRefreshLayoutDirection direction) {
        // Stops the swipe indicator at once instead of after the fetch; the post-execute callbacks
        // stop it again when loading ends.
        hiddenSwipyRefreshing();
        load();
      }
    });
    webtoonSwipeRefreshLayout.setColorSchemeResources(R.color.common_swipe_refresh_indicator_color);
    webtoonSwipeRefreshLayout.setDistanceToTriggerSync(170);
  }

  @UiThread
  protected void hiddenSwipyRefreshing() {
    if (webtoonSwipeRefreshLayout != null) {
      webtoonSwipeRefreshLayout.setRefreshing(false);
    }
  }

  private ToggleButton[] rankingButtons;

  @AfterViews
  protected void afterViewsCalled() {
    // The order must match the ranking indexes, because applyOrderByForRanking indexes this array
    // with getIndex: 0 selects serialized, 1 finished, 2 market.
    rankingButtons = new ToggleButton[]{serializedButton, finishedButton, marketButton};
    // Night mode is read once, after the views are bound, and only the three tab backgrounds
    // change.
    if (settings.usingNightMode().get()) {
      setNightMode();
    }
  }

  public void showLeftBannerLayout() {
    if (leftBannerLayout != null) {
      // Old banner views are removed first, so repeated loads, including each swipe refresh, do
      // not stack banners.
      leftBannerLayout.removeAllViews();
    }

    // Requests one ad for the left-banner placement at a custom 300 by 600 size. The layout is
    // shown only when an ad arrives and hidden when none is found.
    AdRequestOptions.Builder builder = new AdRequestOptions.Builder(getActivity(), AdPlacement.LEFT_BANNER.toString(), AdDimension.custom(300, 600), new AdListener() {
      @Override
      public void adPrepared(AdContainer adContainer) {
        leftBannerLayout.setVisibility(View.VISIBLE);

        // Takes one ad from the container and adds a new ad view to the cleared layout before
        // loading the ad into it.
        final Ad ad = adContainer.popAd();
        final VPAdView vpAdView = new VPAdView(getContext());
        leftBannerLayout.addView(vpAdView);
        vpAdView.load(ad);
        logger.info("RankingFragment adFound");
      }

      @Override
      public void adNotFound() {
        leftBannerLayout.setVisibility(View.GONE);
        logger.info("RankingFragment adNotFound");
      }
    }).numberToRequest(1).callbackBeforeCachingAssets(true);

    AdRequestOptions options = builder.build();
    ValuePotion.getInstance().requestAd(options);
  }

  private ListActivity listActivity;

  public void load() {
    showLeftBannerLayout();
    // The background step reads orderByForRanking when it runs, so it fetches whichever tab is
    // current at that moment.
    asyncProcessor.run(listActivity, false, false, new AsyncProcessor.DoInBackgroundCallback<ModelList<Webtoon>>() {
      @Override
      public ModelList<Webtoon> doSomethingWhenCalledBack(Object... parameters) throws Throwable {
        return Webtoon.findAllOrderByForRanking(orderByForRanking, 0);
      }
    }, null, new AsyncProcessor.OnPostExecuteCallback<ModelList<Webtoon>>() {
      @Override
      public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ModelList<Webtoon>> process, ModelList<Webtoon> result, Throwable lastOccurredException) {
        hiddenSwipyRefreshing();
      }
    }, new AsyncProcessor.OnPostExecuteCallback<ModelList<Webtoon>>() {
      // Fills the list from the result. Any exception while displaying, such as from a null
      // result, is logged, and the refresh indicator is still stopped afterwards.
      @Override
      public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ModelList<Webtoon>> process, ModelList<Webtoon> modelList, Throwable lastOccurredException) {
        try {
          displayWebtoonListWithAds(modelList.data, orderByForRanking);
        } catch (Exception e) {
          logger.error("Exception 발생 : {}", e.getMessage());
        }
        hiddenSwipyRefreshing();
      }
    }, null, null, null, null, new Object());
    // Tracking is requested right after the fetch is handed to asyncProcessor, without waiting for
    // its callbacks.
    requestLogData();
  }

  private void displayWebtoonList(ArrayList<Webtoon> rankingList) {
    rankingListItemAdapter.clear();
    rankingListItemAdapter.addAll(rankingList);
    rankingListView.bringToFront();
  }

  /**
   * Shows the list, then requests one native ad. requestOrderByForRanking records which tab the
   * request was made for.
   */
  private void displayWebtoonListWithAds(final ArrayList<Webtoon> rankingList, final OrderByForRanking requestOrderByForRanking) {
    displayWebtoonList(rankingList);
    AdRequestOptions.Builder builder = new AdRequestOptions.Builder(listActivity, AdPlacement.LIST_BANNER.toString(), AdDimension.NATIVE_BANNER, new AdListener() {
      @Override
      public void adPrepared(AdContainer adContainer) {
        try {
          // Drops an ad that arrives after the tab changed. Example: a request made on serialized,
          // after the user has switched to finished, compares unequal, so no ad is added to the
          // finished list.
          if (orderByForRanking == requestOrderByForRanking) {
            String placement = adContainer.getPlacement();
            final Ad ad = adContainer.popAd();
            if (ad != null) {
              // Appended after the last ranked webtoon. The adapter's add takes a Webtoon, so
              // AdWebtoon must be one.
              rankingListItemAdapter.add(new AdWebtoon(placement, ad));
            }
          }
        } catch (Exception e) {
          logger.error("RankongFragment adPrepared Error : " + e.getMessage());
        }
      }

      @Override
      public void adNotFound() {
        logger.debug("RankongFragment adNotFound");
      }
    }).numberToRequest(1).callbackBeforeCachingAssets(true);

    AdRequestOptions options = builder.build();
    ValuePotion.getInstance().requestAd(options);
  }

  private void clearAllRankingButtons() {
    // Clears both the selected and the checked state of every tab, so afterwards
    // applyOrderByForRanking leaves exactly one tab set.
    for (ToggleButton rankingButton : rankingButtons) {
      rankingButton.setSelected(false);
      rankingButton.setChecked(false);
    }
  }

  @Override
  public void onDestroy() {
    if (rankingListItemAdapter != null) {
      rankingListItemAdapter.clear();
      rankingListItemAdapter = null;
    }
    super.onDestroy();
  }

  protected void applyOrderByForRanking(OrderByForRanking orderByForRanking) {
    clearAllRankingButtons();
    // getIndex must be 0, 1 or 2, or this indexing throws. Re-checking here also restores a tab
    // that a tap has just toggled off.
    rankingButtons[orderByForRanking.getIndex()].setSelected(true);
    rankingButtons[orderByForRanking.getIndex()].setChecked(true);
    // A tap on the tab that is already active stops here and does not refetch.
    if (orderByForRanking != this.orderByForRanking) {
      this.orderByForRanking = orderByForRanking;
      if (rankingListItemAdapter != null) {
        // Empties the old ranking right away, so it is not shown under the new tab while the fetch
        // runs.
        rankingListItemAdapter.clear();
      }
      load();
    }
  }

  @ItemClick
  protected void rankingListViewItemClicked(int position) {
    logger.debug("rankingListViewItemClicked가 호출되었습니다. position : {}", position);
    // The empty and isEnabled checks skip taps on positions with nothing to open. The viewer is
    // started with the item's id and single-top plus clear-top flags, so a viewer already in the
    // task is reused and the activities above it are cleared.
    if (!rankingListItemAdapter.isEmpty()) {
      if (rankingListItemAdapter.isEnabled(position)) {
        ViewActivity_.intent(listActivity).webtoonId(rankingListItemAdapter.getItem(position).id).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
      }
    }
  }

  @Click
  protected void serializedButtonClicked() {
    applyOrderByForRanking(OrderByForRanking.Serialized);
  }

  @Click
  protected void finishedButtonClicked() {
    applyOrderByForRanking(OrderByForRanking.Finished);
  }

  @Click
  protected void marketButtonClicked() {
    applyOrderByForRanking(OrderByForRanking.Market);
  }

  @Click
  protected void myButtonClicked() {
    listActivity.myButtonClicked();
  }

  @Override
  public String getUriString() {
    // Lowercases the ordering's string form with the Korean locale, so the result does not depend
    // on the device's default case rules.
    return String.format(URI_PATTERN, orderByForRanking.toString().toLowerCase(Locale.KOREAN));
  }

  private void requestLogData() {
    // Each tracking call has its own try block, so a failure in the page event does not stop the
    // banner event, and neither failure reaches load.
    activityTracker.addFootprint(this);
    try {
      TiaraEventTrackParamsBuilder pageTrackingBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder(
          "MAIN"
          , getUriString()
          , listActivity.getPageUniqueId()
          , null
      );
      TiaraManager.getInstance().trackEvent(pageTrackingBuilder);
    } catch (Exception e) {
      logger.error(e.getMessage());
    }
    try {
      TiaraEventTrackParamsBuilder openLeftBannerTrackingBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Banner",
          "List leftBanner view", listActivity.getPageUniqueId(), null, listActivity.getClickRawPosX(), listActivity.getClickRawPosY());
      TiaraManager.getInstance().trackEvent(openLeftBannerTrackingBuilder);
    } catch (Exception e) {
      logger.error(e.getMessage());
    }
  }
}
