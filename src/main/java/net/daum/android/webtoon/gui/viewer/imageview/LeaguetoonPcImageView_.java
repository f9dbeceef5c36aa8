/*
 * Subclass that wires the fields LeaguetoonPcImageView inherits and is the type its factory
 * instantiates. Each constructor runs init_, which assigns settings and connectivityUtils while
 * this view's notifier is current, then restores the previous one. The build methods construct the
 * view and call onFinishInflate right away, so a view made in code receives the same single
 * view-changed notification as an inflated one.
 */
package net.daum.android.webtoon.gui.viewer.imageview;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.util.ConnectivityUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguetoonPcImageView_
    extends LeaguetoonPcImageView
    implements HasViews
{

    /**
     * Only the first onFinishInflate call sends notifyViewChanged; any later call goes straight to
     * the super method.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeaguetoonPcImageView_(Context context) {
        super(context);
        init_();
    }

    public LeaguetoonPcImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LeaguetoonPcImageView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static LeaguetoonPcImageView build(Context context, AttributeSet attrs, int defStyle) {
        LeaguetoonPcImageView_ instance = new LeaguetoonPcImageView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier returned here is put back once the fields are assigned, so it is in force
        // again after construction.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        connectivityUtils = ConnectivityUtils_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LeaguetoonPcImageView build(Context context, AttributeSet attrs) {
        LeaguetoonPcImageView_ instance = new LeaguetoonPcImageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LeaguetoonPcImageView build(Context context) {
        LeaguetoonPcImageView_ instance = new LeaguetoonPcImageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched T only fails where the caller uses the result.
        return ((T) this.findViewById(id));
    }

}
