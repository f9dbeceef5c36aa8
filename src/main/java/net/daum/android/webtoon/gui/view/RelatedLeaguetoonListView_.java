/*
 * Subclass of RelatedLeaguetoonListView that inflates its layout into itself and fills its three
 * @ViewById fields. Each constructor registers the instance as a listener on its own notifier.
 * onFinishInflate is reached either from build or from the framework after XML inflation. It
 * inflates the layout once and fires the notifier, which calls onViewChanged to look up the child
 * views by id.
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

public final class RelatedLeaguetoonListView_
    extends RelatedLeaguetoonListView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflating and rebinding.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RelatedLeaguetoonListView_(Context context) {
        super(context);
        init_();
    }

    public RelatedLeaguetoonListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Instances created in code never get onFinishInflate from the framework, so build calls it to
     * inflate and bind before returning.
     */
    public static RelatedLeaguetoonListView build(Context context) {
        RelatedLeaguetoonListView_ instance = new RelatedLeaguetoonListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_leaguetoon_info_dialog_fragment_related_leaguetoon_list_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own only while registering
        // and is then restored, so the listener lands on onViewChangedNotifier_ alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static RelatedLeaguetoonListView build(Context context, AttributeSet attrs) {
        RelatedLeaguetoonListView_ instance = new RelatedLeaguetoonListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches this view's hierarchy; an id missing from the layout leaves the
        // field null.
        relatedLeaguetoonListViewHorizontalScrollView = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.relatedLeaguetoonListViewHorizontalScrollView));
        relatedLeaguetoonListViewLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.relatedLeaguetoonListViewLinearLayout));
        relatedLeaguetoonListViewNoResultLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.relatedLeaguetoonListViewNoResultLayout));
    }

}
