/*
 * AndroidAnnotations subclass that wires MyCouponListItemView at runtime. The constructor runs
 * init_, which creates the settings accessor, loads the night drawable and color, and registers
 * this view as its own view-change listener. build then calls onFinishInflate, which inflates the
 * row layout into this view once and notifies the listener. onViewChanged then fills every
 * @ViewById field with its child view by id.
 */
package net.daum.android.webtoon.gui.my;

import android.view.View;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCouponListItemView_
        extends MyCouponListItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyCouponListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates the layout and injects the views, so bind
     * works right after build returns.
     */
    public static MyCouponListItemView build(Context context) {
        MyCouponListItemView_ instance = new MyCouponListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag is set before inflating, so the notification triggered below cannot start a
        // second inflation.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.my_coupon_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This notifier is installed while registering, so the listener joins this instance's
        // notifier; the previous one is restored at the end.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_setting_list_background = ContextCompat.getDrawable(getContext(), R.drawable.night_setting_list_background);
        night_list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The unchecked cast returns null for a missing id and throws ClassCastException at the
        // caller if the view type differs from the field type.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup must match an id in my_coupon_list_item_view; a missing id leaves that field
        // null.
        myCouponListItemView = ((RelativeLayout) hasViews.internalFindViewById(R.id.myCouponListItemView));
        thumbnailImageView = ((ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        startDateTextView = ((TextView) hasViews.internalFindViewById(R.id.startDateTextView));
        endDateTextView = ((TextView) hasViews.internalFindViewById(R.id.endDateTextView));
        couponNumberTextView = ((TextView) hasViews.internalFindViewById(R.id.couponNumberTextView));
        couponDivImageView = ((TextView) hasViews.internalFindViewById(R.id.couponDivImageView));
        cashAmountLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.cashAmountLayout));
        couponCashDiv = ((TextView) hasViews.internalFindViewById(R.id.couponCashDiv));
        couponCashAmountTextView = ((TextView) hasViews.internalFindViewById(R.id.couponCashAmountTextView));
        validCashAmountTextView = ((TextView) hasViews.internalFindViewById(R.id.validCashAmountTextView));
        couponExpirationImageView = ((ImageView) hasViews.internalFindViewById(R.id.couponExpirationImageView));
        registButtonLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.registButtonLayout));
    }

}
