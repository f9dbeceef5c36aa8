/*
 * Extends LeagueListItemView so that construction preloads settings, day and night drawables and
 * text colors, and inflating the league list item layout then binds each named child view into the
 * parent's fields. init_ registers this object with its own notifier while the constructor runs.
 * onFinishInflate inflates once and fires that notifier, which calls onViewChanged to look up the
 * views. Both build factories call onFinishInflate directly, so views created in code are bound
 * before they are returned.
 */
package net.daum.android.webtoon.gui.list;

import android.view.View;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.Leaguetoon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeagueListItemView_ extends LeagueListItemView implements HasViews, OnViewChangedListener {
  /**
   * Set on the first onFinishInflate so that the layout is inflated and bound only once, even if
   * onFinishInflate is called again.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public LeagueListItemView_(Context context) {
    super(context);
    init_();
  }

  public LeagueListItemView_(Context context, Leaguetoon.OrderByForLeague orderByForLeague) {
    super(context, orderByForLeague);
    init_();
  }

  /**
   * Creates the view in code and forces inflation at once; without the explicit onFinishInflate
   * call the child fields would stay unset.
   */
  public static LeagueListItemView build(Context context) {
    LeagueListItemView_ instance = new LeagueListItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // Only the first call inflates and binds; later calls go straight to the parent's
    // onFinishInflate, which in every case runs after the child fields are assigned.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.list_league_item_view, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Makes this instance's notifier the current one so the registration below is recorded on it;
    // the previous notifier is put back at the end, leaving any outer construction's notifier as
    // it was.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    settings = new GlobalSettings_(getContext());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Day and night variants are both loaded here, in the constructor, before any child view is
    // bound.
    bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.bg_toon_list_background);
    night_bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background);
    ico_toon_up = ContextCompat.getDrawable(getContext(), R.drawable.ico_toon_up);
    night_ico_toon_up = ContextCompat.getDrawable(getContext(), R.drawable.night_ico_toon_up);
    ico_league_prize = ContextCompat.getDrawable(getContext(), R.drawable.ico_league_prize);
    ico_league_superpass = ContextCompat.getDrawable(getContext(), R.drawable.ico_league_superpass);
    list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.list_item_view_text_color);
    night_list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  /**
   * Same as the single-argument build, but passes the ordering through to the parent constructor.
   */
  public static LeagueListItemView build(Context context, Leaguetoon.OrderByForLeague orderByForLeague) {
    LeagueListItemView_ instance = new LeagueListItemView_(context, orderByForLeague);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
      // The cast to T is unchecked, so a mismatched type surfaces as a ClassCastException where
      // the caller uses the result.
      return ((T) this.findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup searches the inflated hierarchy by id; an id absent from the layout yields null,
    // leaving that field null.
    contentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.contentLayout);
    adLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.adLayout);
    recentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.recentLayout);
    rankingLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rankingLayout);
    recentThumbnailImageView = (ImageView) hasViews.internalFindViewById(R.id.recentThumbnailImageView);
    recentStateInfoImageView = (ImageView) hasViews.internalFindViewById(R.id.recentStateInfoImageView);
    rankingThumbnailImageView = (ImageView) hasViews.internalFindViewById(R.id.rankingThumbnailImageView);
    rankingPrizeTypeImageView = (ImageView) hasViews.internalFindViewById(R.id.rankingPrizeTypeImageView);
    recentTitleTextView = (TextView) hasViews.internalFindViewById(R.id.recentTitleTextView);
    recentEpisodeTitleTextView = (TextView) hasViews.internalFindViewById(R.id.recentEpisodeTitleTextView);
    recentArtistsTextView = (TextView) hasViews.internalFindViewById(R.id.recentArtistsTextView);
    rankingTitleTextView = (TextView) hasViews.internalFindViewById(R.id.rankingTitleTextView);
    rankingVoteCountTextView = (TextView) hasViews.internalFindViewById(R.id.rankingVoteCountTextView);
    rankingArtistsTextView = (TextView) hasViews.internalFindViewById(R.id.rankingArtistsTextView);
    leagueListItemViewLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.leagueListItemViewLayout);
  }
}
