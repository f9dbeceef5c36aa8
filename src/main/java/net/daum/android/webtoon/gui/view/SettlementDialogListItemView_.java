/*
 * Subclass of SettlementDialogListItemView that inflates its layout and binds its fields. The
 * constructor registers the view on its own notifier and loads the period format string.
 * onFinishInflate inflates the layout once and notifies onViewChanged, which finds the four child
 * views by id. build is the entry point for creating rows from code.
 */
package net.daum.android.webtoon.gui.view;

import android.view.View;
import android.content.Context;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettlementDialogListItemView_
    extends SettlementDialogListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and bound only once, even if the method is
     * called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SettlementDialogListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Creating the view from code skips XML inflation, so onFinishInflate is called by hand;
     * without it the fields stay null and bind would throw NullPointerException.
     */
    public static net.daum.android.webtoon.gui.view.SettlementDialogListItemView build(Context context) {
        net.daum.android.webtoon.gui.view.SettlementDialogListItemView_ instance = new net.daum.android.webtoon.gui.view.SettlementDialogListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_settlement_dialog_fragment_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped and then restored so that registration goes only to this view's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        periodTextViewTitle = getContext().getResources().getString(R.string.view_settlementDialog_periodTextView_title);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches this view's own hierarchy, which contains the layout inflated in
        // onFinishInflate.
        return ((T) this.findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        priceTextView = ((TextView) hasViews.internalFindViewById(R.id.priceTextView));
        periodTextView = ((TextView) hasViews.internalFindViewById(R.id.periodTextView));
        selectButton = ((ToggleButton) hasViews.internalFindViewById(R.id.selectButton));
    }

}
