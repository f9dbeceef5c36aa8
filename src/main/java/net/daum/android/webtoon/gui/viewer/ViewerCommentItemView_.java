/*
 * Inflates R.layout.viewer_comment_item_view into ViewerCommentItemView once, binds its five view
 * fields by id and loads the name format string from resources. Each constructor calls init_,
 * which registers this instance on its own notifier and reads the string. onFinishInflate inflates
 * the layout, then fires the notifier so onViewChanged runs against the new children. The build
 * overloads call onFinishInflate themselves and return a view ready for setComment. When the view
 * comes from XML, the framework makes that call, and alreadyInflated_ keeps the layout from being
 * added twice.
 */
package net.daum.android.webtoon.gui.viewer;

import android.view.View;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class ViewerCommentItemView_ extends ViewerCommentItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewerCommentItemView_(Context context) {
        super(context);
        init_();
    }

    public ViewerCommentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewerCommentItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ViewerCommentItemView build(Context context, AttributeSet attrs, int defStyle) {
        ViewerCommentItemView_ instance = new ViewerCommentItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.viewer_comment_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current so that registerOnViewChangedListener attaches to
        // it. The prior notifier is restored at the end of init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The format string is read in the constructor, so it is already set before inflation or
        // setComment.
        daumNameFormat = resources_.getString(R.string.viewer_commentDaumName);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewerCommentItemView build(Context context, AttributeSet attrs) {
        ViewerCommentItemView_ instance = new ViewerCommentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewerCommentItemView build(Context context) {
        ViewerCommentItemView_ instance = new ViewerCommentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong widget type for an id fails with ClassCastException at
        // the cast in onViewChanged.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and setComment would then fail on
        // that field.
        commentLayer = ((RelativeLayout) hasViews.internalFindViewById(R.id.commentLayer));
        bestCommentIcon = ((ImageView) hasViews.internalFindViewById(R.id.bestCommentIcon));
        commentContentTextView = ((TextView) hasViews.internalFindViewById(R.id.commentContentTextView));
        daumNameTextView = ((TextView) hasViews.internalFindViewById(R.id.daumNameTextView));
        regDateTextView = ((TextView) hasViews.internalFindViewById(R.id.regDateTextView));
    }

}
