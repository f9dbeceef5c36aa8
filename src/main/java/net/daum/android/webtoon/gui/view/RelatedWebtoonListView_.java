/*
 * Subclass of RelatedWebtoonListView that inflates its layout into itself and binds its three
 * @ViewById fields. The constructors register the instance on a private notifier. onFinishInflate
 * is called by build or by the framework after XML inflation. It inflates the layout once and
 * fires that notifier, whose callback onViewChanged finds each child by id.
 */
package net.daum.android.webtoon.gui.view;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RelatedWebtoonListView_
    extends RelatedWebtoonListView
    implements HasViews, OnViewChangedListener
{

    /**
     * Turns true on the first onFinishInflate, so any later call goes straight to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RelatedWebtoonListView_(Context context) {
        super(context);
        init_();
    }

    public RelatedWebtoonListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Used when creating the view in code, where the framework never calls onFinishInflate; build
     * calls it so the fields are set on return.
     */
    public static RelatedWebtoonListView build(Context context) {
        RelatedWebtoonListView_ instance = new RelatedWebtoonListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_info_dialog_fragment_related_webtoon_list_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes onViewChangedNotifier_ the current static notifier only long enough for
        // registration to target it, then puts the previous one back for other views being built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static RelatedWebtoonListView build(Context context, AttributeSet attrs) {
        RelatedWebtoonListView_ instance = new RelatedWebtoonListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong expected type shows up as a ClassCastException at the caller's
        // assignment.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        relatedWebtoonListViewHorizontalScrollView = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.relatedWebtoonListViewHorizontalScrollView));
        relatedWebtoonListViewLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.relatedWebtoonListViewLinearLayout));
        relatedWebtoonListViewNoResultLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.relatedWebtoonListViewNoResultLayout));
    }

}
