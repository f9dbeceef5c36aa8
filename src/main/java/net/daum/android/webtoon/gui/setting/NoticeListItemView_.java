/*
 * Subclass of NoticeListItemView that supplies its dependencies. The constructor creates the
 * preferences object, and the first onFinishInflate inflates the item layout into this view and
 * fills the view fields by id through onViewChanged. build returns an instance that is ready to
 * bind, because a bare constructor call skips inflation.
 */
package net.daum.android.webtoon.gui.setting;

import android.view.View;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoticeListItemView_ extends NoticeListItemView implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NoticeListItemView_(Context context) {
        super(context);
        init_();
    }

    public static NoticeListItemView build(Context context) {
        NoticeListItemView_ instance = new NoticeListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating into this view makes the layout's children its own children, so
            // internalFindViewById can find them with findViewById.
            inflate(getContext(), R.layout.setting_notice_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier only while registering, then restores the previous
        // one, so onViewChanged is tied to this view's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        newOrMoreImageView = ((ImageView) hasViews.internalFindViewById(R.id.newOrMoreImageView));
        dateTextView = ((TextView) hasViews.internalFindViewById(R.id.dateTextView));
        noticeListItemViewLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.noticeListItemViewLayout));
    }

}
