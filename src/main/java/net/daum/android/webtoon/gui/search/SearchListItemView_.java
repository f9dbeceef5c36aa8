/*
 * Inflates the search_list_item_view layout into a SearchListItemView and fills the fields its
 * parent declares. The constructor runs init_, which loads the settings, drawables and colour and
 * registers this view for view-change notification. build creates the view in code and calls
 * onFinishInflate itself; that inflates the layout once and then triggers onViewChanged, which
 * looks up each child view by id. The adapter obtains every row through build.
 */
package net.daum.android.webtoon.gui.search;

import android.view.View;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchListItemView_ extends SearchListItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so the layout is added only once, even if onFinishInflate runs both from
     * build and again later.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchListItemView_(Context context) {
        super(context);
        init_();
    }

    public static SearchListItemView build(Context context) {
        SearchListItemView_ instance = new SearchListItemView_(context);
        // Views built in code get no inflation callback, so this call is what inflates the layout
        // and binds the child views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.search_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is installed while the listener registers, so the registration
        // lands on it; the previous notifier is put back at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background);
        ico_season_end = ContextCompat.getDrawable(getContext(), R.drawable.ico_season_end);
        ico_season_finish = ContextCompat.getDrawable(getContext(), R.drawable.ico_season_finish);
        ico_season_ing = ContextCompat.getDrawable(getContext(), R.drawable.ico_season_ing);
        night_list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The result is cast without a check, so asking for the wrong view type fails with
        // ClassCastException at the assignment.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflate, when notifyViewChanged fires, so these lookups find the children of
        // the layout just added.
        thumbnailImageView = (ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView);
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
        scoreTextView = (TextView) hasViews.internalFindViewById(R.id.scoreTextView);
        ratingBar = (RatingBar) hasViews.internalFindViewById(R.id.ratingBar);
        artistsTextView = (TextView) hasViews.internalFindViewById(R.id.artistsTextView);
        finishedOrSerializedImageView = (ImageView) hasViews.internalFindViewById(R.id.finishedOrSerializedImageView);
        adultlImageView =  (ImageView) hasViews.internalFindViewById(R.id.adultlImageView);
        leagueImageView =  (ImageView) hasViews.internalFindViewById(R.id.leagueImageView);
        ratingLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ratingLayout);
        searchListItemViewLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.searchListItemViewLayout);
    }
}
