/*
 * Fills in the injected fields of the suggestion row. The constructor runs init_, which loads the
 * preference and both night resources and registers this view with its own notifier. build then
 * calls onFinishInflate, which inflates the row layout into this view once and fires the notifier,
 * so onViewChanged looks up the title and layout views. Only after that sequence are all fields
 * ready for bind.
 */
package net.daum.android.webtoon.gui.search;

import android.view.View;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchSuggestListItemView_
        extends SearchSuggestListItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchSuggestListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calling onFinishInflate straight away makes the returned row inflated and bindable. Using
     * the constructor alone leaves the view fields null.
     */
    public static SearchSuggestListItemView build(Context context) {
        SearchSuggestListItemView_ instance = new SearchSuggestListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.search_suggest_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier becomes the current one so the registration below attaches to it.
        // The previous notifier is put back at the end, leaving other views' notifiers as they
        // were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_search_suggest_title_text_color_selector = ContextCompat.getColorStateList(getContext() , R.color.night_search_suggest_title_text_color_selector);

			night_search_suggest_list_background = ContextCompat.getDrawable(getContext(), R.drawable.night_search_suggest_list_background);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a view of the wrong type fails with ClassCastException where
        // the result is used.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs only after inflation has notified, so both lookups find views from the inflated
        // layout.
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        suggestListItemViewLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.suggestListItemViewLayout));
    }

}
