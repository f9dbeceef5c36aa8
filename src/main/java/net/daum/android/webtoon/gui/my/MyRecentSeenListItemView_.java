/*
 * Concrete form of the read-only row: it inflates its layout into itself and fills the parent's
 * injected fields. The constructor loads the preference, the placeholder and night drawables, and
 * the night colour. build then inflates the layout, which triggers onViewChanged to look up the
 * four child views by id. bind on the parent needs build or onFinishInflate to have run first.
 */
package net.daum.android.webtoon.gui.my;

import android.view.View;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyRecentSeenListItemView_ extends MyRecentSeenListItemView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation, so a later framework call to onFinishInflate does not add the
     * layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyRecentSeenListItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.my_recent_seen_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static MyRecentSeenListItemView build(Context context) {
        MyRecentSeenListItemView_ instance = new MyRecentSeenListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's notifier so the registration lands on it, then restores the earlier
        // notifier after the resources are loaded.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background);
        img_my_toon_nothumb = ContextCompat.getDrawable(getContext(), R.drawable.img_my_toon_nothumb);
        night_list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected type must match the view found at that
        // id.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myListItemViewLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.myListItemViewLayout));
        thumbnailImageView = ((ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        episodeTextView = ((TextView) hasViews.internalFindViewById(R.id.episodeTextView));
    }
}
