/*
 * Builds a FinishedListItemView that is ready to use. The constructor runs init_, which loads the
 * preference, drawables and colours and registers the view with its own notifier. build then calls
 * onFinishInflate, which inflates the row layout into this view once and fires onViewChanged to
 * look up the child views into the parent's fields. Creating rows through build(context) makes the
 * views available before bind is called.
 */
package net.daum.android.webtoon.gui.list;

import android.view.View;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FinishedListItemView_ extends FinishedListItemView implements HasViews, OnViewChangedListener {

    /**
     * Blocks a second inflation when onFinishInflate runs again after build has already called it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FinishedListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Usage example: FinishedListItemView_.build(context) returns a row whose child views are
     * already looked up.
     */
    public static FinishedListItemView build(Context context) {
        FinishedListItemView_ instance = (new FinishedListItemView_(context));
        // Called directly because this view is built in code rather than inflated from XML.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates list_finished_item_view with this RelativeLayout as parent, so its children
            // are attached here.
            inflate(getContext(), R.layout.list_finished_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including repeats after the first
        // inflation.
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.bg_toon_list_background);
        night_bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background);
        ico_season_finish = ContextCompat.getDrawable(getContext(), R.drawable.ico_season_finish);
        // Colours are resolved to int values once here; setNightMode and setNormalMode reuse them
        // on every bind.
        list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.list_item_view_text_color);
        night_list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches this view's own hierarchy, which has children only after onFinishInflate has
        // inflated the layout.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once per inflation; any id missing from the layout leaves its field null.
        contentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.contentLayout);
        adLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.adLayout);
        thumbnailImageView = (ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView);
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
        scoreTextView = (TextView) hasViews.internalFindViewById(R.id.scoreTextView);
        ratingBar = (RatingBar) hasViews.internalFindViewById(R.id.ratingBar);
        artistsTextView = (TextView) hasViews.internalFindViewById(R.id.artistsTextView);
        adultlImageView = (ImageView) hasViews.internalFindViewById(R.id.adultlImageView);
        finishedListItemViewLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.finishedListItemViewLayout);
        webtoonSeasonFinishYnImageView = (ImageView) hasViews.internalFindViewById(R.id.webtoonSeasonFinishYnImageView);
    }

}
