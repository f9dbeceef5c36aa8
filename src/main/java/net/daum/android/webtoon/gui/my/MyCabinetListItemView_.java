/*
 * Builds a cabinet list item view and wires up its fields. The constructor fills the parent's
 * fields with settings, drawables, a color and shared helper instances, then inflation assigns the
 * child views and hooks up the push button. init_ registers this object on its own notifier, and
 * onFinishInflate fires that notifier only after the layout is inflated, so onViewChanged never
 * sees an empty view tree. The static build method forces that inflation for views created in
 * code, and setCabinetAndPushButton is rerouted through the UI thread executor.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.service.PushService_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCabinetListItemView_
  extends MyCabinetListItemView
  implements HasViews, OnViewChangedListener
{

  /**
   * Guards against inflating the layout twice, because onFinishInflate can be reached both from
   * build and from the framework when the view comes from XML.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public MyCabinetListItemView_(Context context) {
    super(context);
    init_();
  }

  /**
   * A view created with new never gets onFinishInflate from the framework, so it is called here;
   * without it the layout is never inflated and every view field stays null.
   */
  public static MyCabinetListItemView build(Context context) {
    MyCabinetListItemView_ instance =new MyCabinetListItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.my_cabinet_list_item_view, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swaps in this instance's notifier so the listener registration below attaches to it, then
    // restores the previous one at the end so a nested build does not register its listener on
    // another view's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    settings = new GlobalSettings_(getContext());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    night_bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background);
    btn_home_alarm_normal = ContextCompat.getDrawable(getContext(), R.drawable.btn_home_alarm_normal);
    btn_home_alarm_press = ContextCompat.getDrawable(getContext(), R.drawable.btn_home_alarm_press);
    ico_toon_up = ContextCompat.getDrawable(getContext(), R.drawable.ico_toon_up);
    night_ico_toon_up = ContextCompat.getDrawable(getContext(), R.drawable.night_ico_toon_up);
    ico_season_finish = ContextCompat.getDrawable(getContext(), R.drawable.ico_season_finish);
    ico_season_end = ContextCompat.getDrawable(getContext(), R.drawable.ico_season_end);
    night_list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color);
    pushService = PushService_.getInstance_(getContext());
    asyncProcessor = AsyncProcessor_.getInstance_(getContext());
    daumLoginListener = DaumLoginListener_.getInstance_(getContext());
    reventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getContext());
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
      // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
      // where the result is used, not here.
      return ((T) this.findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    myListItemViewLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.myListItemViewLayout));
    thumbnailImageView = ((ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView));
    titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
    scoreTextView = ((TextView) hasViews.internalFindViewById(R.id.scoreTextView));
    ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
    artistsTextView = ((TextView) hasViews.internalFindViewById(R.id.artistsTextView));
    adultlImageView = ((ImageView) hasViews.internalFindViewById(R.id.adultlImageView));
    leagueImageView = ((ImageView) hasViews.internalFindViewById(R.id.leagueImageView));
    webtoonUpImageView = ((ImageView) hasViews.internalFindViewById(R.id.webtoonUpImageView));
    webtoonFinishYnImageView = ((ImageView) hasViews.internalFindViewById(R.id.webtoonFinishYnImageView));
    pushButton = ((Button) hasViews.internalFindViewById(R.id.pushButton));
    // The click listener is attached only when the inflated layout actually contains a pushButton,
    // so a layout without it does not crash.
    if (pushButton!= null) {
      pushButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyCabinetListItemView_.this.pushButtonClicked();
        }

      }
      );
    }
  }

  @Override
  protected void setCabinetAndPushButton() {
    // Wraps the parent's implementation so it can be called from any thread; with an empty id and
    // zero delay, the work runs on the main thread without being grouped or postponed.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        MyCabinetListItemView_.super.setCabinetAndPushButton();
      }

    }
    , 0L);
  }

}
