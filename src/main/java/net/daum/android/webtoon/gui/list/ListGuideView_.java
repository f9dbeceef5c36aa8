/*
 * Wires ListGuideView at runtime. The constructor creates the preferences object and registers
 * this view for view-change notices. onFinishInflate then inflates the layout once and fires that
 * notice. onViewChanged binds both tip text views and calls init, so build returns a fully filled
 * guide view.
 */
package net.daum.android.webtoon.gui.list;

import android.view.View;
import android.content.Context;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListGuideView_ extends ListGuideView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called by build and then
     * again by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListGuideView_(Context context) {
        super(context);
        init_();
    }

    public static ListGuideView build(Context context) {
        ListGuideView_ instance = new ListGuideView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_guide, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The global notifier is swapped in only for registration and then restored, so this view
        // registers with its own notifier and any notifier already in use stays in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tipTextView1 = ((TextView) hasViews.internalFindViewById(R.id.tipTextView1));
        tipTextView2 = ((TextView) hasViews.internalFindViewById(R.id.tipTextView2));
        init();
    }
}
