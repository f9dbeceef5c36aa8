/*
 * Concrete RankingListItemView that inflates list_ranking_item_view into itself and fills the
 * parent's annotated fields. The constructor loads settings, drawables and colours. build then
 * triggers onFinishInflate, which inflates once and fires the notifier so that onViewChanged looks
 * up the child views. Rows should be created through build so the view fields exist before bind.
 */
package net.daum.android.webtoon.gui.list;

import android.view.View;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.imageview.SmallScoreImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RankingListItemView_
        extends RankingListItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation if onFinishInflate is called again after build has already
     * called it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RankingListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view constructed in code is not inflated from XML, so
     * the framework would not call it.
     */
    public static RankingListItemView build(Context context) {
        RankingListItemView_ instance = new RankingListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's views as children of this view.
            inflate(getContext(), R.layout.list_ranking_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, then restores the previous
        // one so other views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.bg_toon_list_background);
        night_bg_toon_list_background = ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background);
        list_img_rank_num_01 = ContextCompat.getDrawable(getContext(), R.drawable.list_img_rank_num_01);
        list_img_rank_num_02 = ContextCompat.getDrawable(getContext(), R.drawable.list_img_rank_num_02);
        list_img_rank_num_03 = ContextCompat.getDrawable(getContext(), R.drawable.list_img_rank_num_03);
        ico_season_finish = ContextCompat.getDrawable(getContext(), R.drawable.ico_season_finish);
        list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.list_item_view_text_color);
        night_list_item_view_text_color = ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Searches this view's own hierarchy, which holds the rows' views once onFinishInflate has
     * inflated the layout.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only looks views up; no listeners are attached here, and a missing id leaves its field
        // null.
        contentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.contentLayout));
        adLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.adLayout));
        thumbnailImageView = ((ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        smallScoreImageView = ((SmallScoreImageView) hasViews.internalFindViewById(R.id.smallScoreImageView));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        adultlImageView = ((ImageView) hasViews.internalFindViewById(R.id.adultlImageView));
        rankImageView = ((ImageView) hasViews.internalFindViewById(R.id.rankImageView));
        rankingListItemViewLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rankingListItemViewLayout));
        webtoonSeasonFinishYnImageView = ((ImageView) hasViews.internalFindViewById(R.id.webtoonSeasonFinishYnImageView));
    }

}
