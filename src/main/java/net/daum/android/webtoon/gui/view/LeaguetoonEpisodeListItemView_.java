/*
 * Wires up a LeaguetoonEpisodeListItemView for AndroidAnnotations. The constructors inject the
 * settings, two resource strings and two service singletons. The build methods then call
 * onFinishInflate, which inflates the item layout into this view once. It then fires the notifier
 * that init_ registered, so onViewChanged binds the child views and attaches the share click
 * handler. The view's own notifier is made current only while init_ runs, so the registration
 * lands on it and not on an enclosing component's notifier.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.service.ViewerHistorySqliteService_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguetoonEpisodeListItemView_
    extends LeaguetoonEpisodeListItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against a second inflation. onFinishInflate is called by build and can be called
     * again by the framework after XML inflation, and inflating twice would add the item layout as
     * children a second time.
     */
    private boolean alreadyInflated_ = false;

    public LeaguetoonEpisodeListItemView_(Context context) {
        super(context);
        init_();
    }

    public LeaguetoonEpisodeListItemView_(Context context, LeaguetoonEpisodeListFragment leaguetoonEpisodeListFragment) {
        super(context, leaguetoonEpisodeListFragment);
        init_();
    }

    /**
     * Factory for views created in code. Calling onFinishInflate here is what inflates the layout
     * and binds the fields, because no XML inflater calls it for a view made with new.
     */
    public static LeaguetoonEpisodeListItemView build(Context context) {
        LeaguetoonEpisodeListItemView_ instance = new LeaguetoonEpisodeListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_leaguetoonepisode_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current so registerOnViewChangedListener below attaches to
        // it. The previous notifier is restored at the end, leaving any outer registration
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        viewEpisodeItemBestRecommandTitle = resources_.getString(R.string.view_episodeItem_bestRecommand_title);
        viewEpisodeItemRecommandTitle = resources_.getString(R.string.view_episodeItem_recommend_title);
        viewerHistoryService = ViewerHistorySqliteService_.getInstance_(getContext());
        reventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LeaguetoonEpisodeListItemView build(Context context, LeaguetoonEpisodeListFragment leaguetoonEpisodeListFragment) {
        LeaguetoonEpisodeListItemView_ instance = new LeaguetoonEpisodeListItemView_(context, leaguetoonEpisodeListFragment);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so T is whatever the caller expects. An id paired with the wrong
        // type only fails as a ClassCastException where the result is used.
        return ((T) this.findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        thumbnailImageView = (ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView);
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
        dateTextView = (TextView) hasViews.internalFindViewById(R.id.dateTextView);
        priceTextView = (TextView) hasViews.internalFindViewById(R.id.priceTextView);
        recommendTextView = (TextView) hasViews.internalFindViewById(R.id.recommendTextView);
        homeDivImageView = (ImageView) hasViews.internalFindViewById(R.id.homeDivImageView);
        listItemViewLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.listItemViewLayout);
        hiddenFunctionLayout = (FrameLayout) hasViews.internalFindViewById(R.id.hiddenFunctionLayout);
        // shareButton is the only child that gets a listener. The null check lets a layout without
        // it bind without failing.
        shareButton = hasViews.internalFindViewById(R.id.shareButton);
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    LeaguetoonEpisodeListItemView_.this.shareButtonClicked();
                }

            }
            );
        }
    }

}
