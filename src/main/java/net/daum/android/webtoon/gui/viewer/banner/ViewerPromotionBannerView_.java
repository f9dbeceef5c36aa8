/*
 * Turns a promotion banner view into a working widget: it inflates the banner layout into itself,
 * assigns the inherited view fields and wires the banner click. Each constructor calls init_,
 * which registers this object with its own notifier. Either build factory or the framework then
 * calls onFinishInflate, which inflates once and fires the notifier. The notifier calls
 * onViewChanged, which looks up the views, attaches the click handler and finally calls
 * afterViews.
 */
package net.daum.android.webtoon.gui.viewer.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.multi.gif.GifImageView;
import net.daum.android.webtoon.model.Banner;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class ViewerPromotionBannerView_ extends ViewerPromotionBannerView
    implements HasViews, OnViewChangedListener {

    /**
     * Stays true after the first onFinishInflate so the layout is inflated and bound only once,
     * even though build() and the framework can both call onFinishInflate. A second inflation
     * would add duplicate children.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds the listener registered in init_ for this instance; notifyViewChanged on it is what
     * reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewerPromotionBannerView_(Context context) {
        super(context);
        // Registration has to happen here, before any onFinishInflate, or the notification would
        // reach no listener and the fields would stay null.
        init_();
    }

    public ViewerPromotionBannerView_(Context context, ArrayList<Banner> bannerArrayList) {
        super(context, bannerArrayList);
        init_();
    }

    public ViewerPromotionBannerView_(Context context, AttributeSet attr) {
        super(context, attr);
        init_();
    }

    /**
     * Runs onFinishInflate right away, so the returned view already has its fields bound; a plain
     * constructor leaves them null until inflation.
     */
    public static ViewerPromotionBannerView build(Context context) {
        ViewerPromotionBannerView_ instance = new ViewerPromotionBannerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewerPromotionBannerView build(Context context, AttributeSet attrs) {
        ViewerPromotionBannerView_ instance = new ViewerPromotionBannerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewerPromotionBannerView build(Context context, ArrayList<Banner> bannerArrayList) {
        ViewerPromotionBannerView_ instance = new ViewerPromotionBannerView_(context, bannerArrayList);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view.
            inflate(getContext(), R.layout.viewer_promotion_banner_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this one is
        // swapped in for the call and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a wrong type fails with ClassCastException where the result is
        // assigned.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        promotionBannerLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.promotionBannerLayout);
        gifImageView = (GifImageView) hasViews.internalFindViewById(R.id.gifImageView);
        imageView = (ImageView) hasViews.internalFindViewById(R.id.imageView);
        // Any lookup may return null if the id is absent; only the click wiring is skipped in that
        // case.
        if (promotionBannerLayout != null) {
            promotionBannerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewerPromotionBannerView_.this.promotionBannerLayoutClicked();
                }
            });
        }
        // Runs after all three fields are assigned, even when some of them are null.
        afterViews();
    }

}
