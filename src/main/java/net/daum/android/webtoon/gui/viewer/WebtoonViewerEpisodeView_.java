/*
 * Extends WebtoonViewerEpisodeView so that its resources and helper singletons are set at
 * construction, its viewer_episode layout is inflated once, and its views and click handlers are
 * bound through an OnViewChangedNotifier callback. Callers either inflate it from XML or use
 * build(), which runs the same inflate-and-bind path by hand. updateRecommendCount is moved onto
 * the main thread.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;
import net.daum.android.webtoon.util.ShareUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 웹툰 뷰어의 각회 정보 View
 */
@Deprecated
public final class WebtoonViewerEpisodeView_ extends WebtoonViewerEpisodeView
    implements HasViews, OnViewChangedListener {

  /**
   * Ensures the layout is inflated and views are bound only once, whether onFinishInflate comes
   * from build() or from the framework after XML inflation.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ =
      new OnViewChangedNotifier();

  public WebtoonViewerEpisodeView_(Context context) {
    super(context);
    init_();
  }

  public WebtoonViewerEpisodeView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  /**
   * A view created in code never gets the framework's onFinishInflate call, so it is called here
   * to inflate and bind before the instance is returned.
   */
  public static WebtoonViewerEpisodeView build(Context context, AttributeSet attrs) {
    WebtoonViewerEpisodeView_ instance = new WebtoonViewerEpisodeView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // The layout's children are attached to this view. notifyViewChanged then calls
      // onViewChanged on every registered listener, which here is this view.
      inflate(getContext(), R.layout.viewer_episode, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swapping in this instance's notifier makes the registration below land on it. Restoring the
    // previous notifier afterwards leaves any enclosing component's notifier as it was.
    OnViewChangedNotifier previousNotifier =
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    Resources resources_ = getContext().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    voteResultMessage = resources_.getStringArray(R.array.viewer_voteResultMessage);
    asyncProcessor = AsyncProcessor_.getInstance_(getContext());
    preventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getContext());
    shareUtils = ShareUtils_.getInstance_(getContext());
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static WebtoonViewerEpisodeView build(Context context) {
    WebtoonViewerEpisodeView_ instance = new WebtoonViewerEpisodeView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
      return ((T) this.findViewById(id));
  }

  /**
   * A view whose id is missing from the layout stays null, and the checks below then skip
   * attaching its click listener.
   */
  public void onViewChanged(HasViews hasViews) {
    episodeViewLayer = (LinearLayout) hasViews.internalFindViewById(R.id.episodeViewLayer);
    shareButton = (Button) hasViews.internalFindViewById(R.id.shareButton);
    recommendButton = (Button) hasViews.internalFindViewById(R.id.recommendButton);
    if (shareButton != null) {
      shareButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          WebtoonViewerEpisodeView_.this.shareButtonClicked();
        }
      });
    }
    if (recommendButton != null) {
      recommendButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          WebtoonViewerEpisodeView_.this.recommendButtonClicked();
        }
      });
    }
  }

  @Override
  protected void updateRecommendCount(final boolean isValid) {
    // Runs the superclass update on the main thread with zero delay, so callers on other threads
    // never touch the views directly.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        WebtoonViewerEpisodeView_.super.updateRecommendCount(isValid);
      }
    }, 0);
  }

}
