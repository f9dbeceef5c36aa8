/*
 * Concrete row view that fills the injected fields of HelpListItemView. The constructor loads
 * settings and night-mode resources and registers the view with its own notifier. The layout is
 * inflated once in onFinishInflate, after which onViewChanged looks up titleTextView and
 * helpListItemViewLayout. Rows made in code should come from build, which forces that inflation.
 */
package net.daum.android.webtoon.gui.setting;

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

public final class HelpListItemView_ extends HelpListItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HelpListItemView_(Context context) {
        super(context);
        init_();
    }

    public static HelpListItemView build(Context context) {
        HelpListItemView_ instance = new HelpListItemView_(context);
        // The framework calls onFinishInflate only for views inflated from XML, so build calls it
        // to inflate the layout and bind the view fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // alreadyInflated_ keeps a second call, for example from the framework, from inflating the
        // layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.setting_help_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in so registerOnViewChangedListener attaches to it. The
        // previous notifier is restored afterwards, so building this view does not disturb an
        // outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_setting_list_background = ContextCompat.getDrawable(getContext() ,R.drawable.night_setting_list_background);
        night_list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if T does not match the view type at that id, a ClassCastException
        // occurs where the result is assigned.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
        helpListItemViewLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.helpListItemViewLayout);
    }

}
