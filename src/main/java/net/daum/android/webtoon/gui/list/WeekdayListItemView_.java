/*
 * Concrete row view created through build(context). The constructor loads the settings, drawables
 * and colours the parent uses. The first onFinishInflate then inflates the row layout into this
 * view and binds its child views through onViewChanged. The static notifier swap in init_ makes
 * the listener registration land on this view's own notifier.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeekdayListItemView_
        extends WeekdayListItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents the layout from being inflated twice when onFinishInflate is called both by build
     * and by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WeekdayListItemView_(Context context) {
        super(context);
        init_();
    }

    public static WeekdayListItemView build(Context context) {
        // The framework never calls onFinishInflate on views made in code, so it is called here to
        // inflate and bind before the view is returned.
        WeekdayListItemView_ instance = (new WeekdayListItemView_(context));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as root adds the layout's views as children of this
            // RelativeLayout.
            inflate(getContext(), R.layout.list_weekday_item_view, this);
            // Triggers onViewChanged, which fills the view fields that the parent's bind relies
            // on.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeat calls that skip inflation, so the parent's own
        // finishing step still happens.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so registerOnViewChangedListener below targets it; the
        // previous notifier is restored at the end.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.bg_toon_list_background);
        night_bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background);
        ico_toon_up = ContextCompat.getDrawable(getContext(), R.drawable.ico_toon_up);
        night_ico_toon_up = ContextCompat.getDrawable(getContext(), R.drawable.night_ico_toon_up);
        ico_toon_rest = ContextCompat.getDrawable(getContext(), R.drawable.ico_toon_rest);
        list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.list_item_view_text_color);
        night_list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches this view's own hierarchy, which holds the inflated layout once onFinishInflate
        // has run.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field becomes null if its id is missing from the inflated layout.
        contentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.contentLayout);
        adLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.adLayout);
        thumbnailImageView = (ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView);
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
        artistsTextView = (TextView) hasViews.internalFindViewById(R.id.artistsTextView);
        episodeTitleTextView = (TextView) hasViews.internalFindViewById(R.id.episodeTitleTextView);
        webtoonStateInfoImageView = (ImageView) hasViews.internalFindViewById(R.id.webtoonStateInfoImageView);
        adultlImageView = (ImageView) hasViews.internalFindViewById(R.id.adultlImageView);
        weekdayListItemViewLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.weekdayListItemViewLayout);
    }

}
