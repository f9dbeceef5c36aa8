/*
 * Concrete form of the edit row: it inflates its layout into itself, injects preferences,
 * drawables, a colour and the beans into the parent's fields, and looks up child views by id.
 * build creates an instance and inflates it at once. Inflation fires the notifier, whose
 * onViewChanged call fills the child view fields and connects the delete button to
 * deleteButtonClicked. Callers must go through build, or through a framework call to
 * onFinishInflate, before bind, because the view fields are null until then.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.service.ViewerHistorySqliteService_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyRecentSeenEditListItemView_ extends MyRecentSeenEditListItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyRecentSeenEditListItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.my_recent_seen_edit_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static MyRecentSeenEditListItemView build(Context context) {
        MyRecentSeenEditListItemView_ instance = new MyRecentSeenEditListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this view's notifier as the current one, so the registration below attaches
        // this view to it. The previous notifier is restored at the end, so other setup in
        // progress is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background);
        my_sliding_list_empty_selector_background = ContextCompat.getDrawable(getContext(), R.drawable.my_sliding_list_empty_selector_background);
        my_sliding_list_selector_background = ContextCompat.getDrawable(getContext(), R.drawable.my_sliding_list_selector_background);
        img_my_toon_nothumb = ContextCompat.getDrawable(getContext(), R.drawable.img_my_toon_nothumb);
        night_list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color);
        // The shared utility and history service instances are obtained for this view's context.
        reventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getContext());
        viewerHistoryService = ViewerHistorySqliteService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        thumbnailImageView = ((ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        episodeTextView = ((TextView) hasViews.internalFindViewById(R.id.episodeTextView));
        myListItemViewLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.myListItemViewLayout));
        deleteButton = ((Button) hasViews.internalFindViewById(R.id.deleteButton));
        // The click is wired only when the layout holds a deleteButton; without one, deletion is
        // unreachable.
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyRecentSeenEditListItemView_.this.deleteButtonClicked();
                }
            });
        }
    }
}
