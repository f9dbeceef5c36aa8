/*
 * Binds the chat row view: it inflates the chat item layout into itself and assigns the fifteen
 * view fields that ChatListItemView uses. The constructor calls init_, which registers this object
 * with its own notifier. build or the framework then calls onFinishInflate, which inflates once
 * and fires the notifier. The notifier calls onViewChanged, which does the lookups. Unlike the
 * banner view, it wires no clicks and calls no follow-up method.
 */
package net.daum.android.webtoon.gui.viewer.chat;

import android.view.View;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatListItemView_
    extends ChatListItemView
    implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds this instance's listener; notifying it runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatListItemView_(Context context) {
        super(context);
        // Registering before inflation is what lets the later notification reach onViewChanged.
        init_();
    }

    /**
     * Use this rather than the constructor: without the onFinishInflate call the fields stay null,
     * and bind would throw NullPointerException.
     */
    public static ChatListItemView build(Context context) {
        ChatListItemView_ instance = new ChatListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Later calls skip inflation but still reach super.onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.chatting_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration targets the current notifier, so this one is swapped in briefly
        // and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The unchecked cast only fails when the result is assigned to a field of the wrong type.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, which bind does not check before use.
        noticeMessageLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.noticeMessageLayout));
        rightMessageLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.rightMessageLayout));
        leftMessageLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.leftMessageLayout));
        emptyItem = ((LinearLayout) hasViews.internalFindViewById(R.id.emptyItem));
        lastItem = ((LinearLayout) hasViews.internalFindViewById(R.id.lastItem));
        noticeImageLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.noticeImageLayout));
        leftImageLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.leftImageLayout));
        rightImageLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rightImageLayout));
        leftProfileImageView = ((ImageView) hasViews.internalFindViewById(R.id.leftProfileImageView));
        rightProfileImageView = ((ImageView) hasViews.internalFindViewById(R.id.rightProfileImageView));
        leftNameTextView = ((TextView) hasViews.internalFindViewById(R.id.leftNameTextView));
        rightNameTextView = ((TextView) hasViews.internalFindViewById(R.id.rightNameTextView));
        leftMessageTextView = ((TextView) hasViews.internalFindViewById(R.id.leftMessageTextView));
        rightMessageTextView = ((TextView) hasViews.internalFindViewById(R.id.rightMessageTextView));
        noticeMessageTextView = ((TextView) hasViews.internalFindViewById(R.id.noticeMessageTextView));
    }

}
