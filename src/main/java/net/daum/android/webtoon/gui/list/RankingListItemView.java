/*
 * Renders one row of the ranking list from a Webtoon. bind first applies the day or night theme
 * from the shared settings. It then either fills the content area or, for an ad entry, hides that
 * area and loads an ad view into the ad area. The annotated view and resource fields are filled by
 * RankingListItemView_ after inflation, so bind needs a built instance. The content branch resets
 * every visibility it uses, because rows are reused.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valuepotion.sdk.VPAdView;
import com.valuepotion.sdk.ad.AdDisplayOptions;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.imageview.SmallScoreImageView;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.AdWebtoon;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.ThumnailUrlUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.list_ranking_item_view)
public class RankingListItemView
        extends RelativeLayout
        implements ItemViewBinder<Webtoon> {

    /**
     * Injected preferences; usingNightMode picks the theme on every bind.
     */
    @Pref
    protected GlobalSettings_ settings;

    @ViewById
    protected RelativeLayout contentLayout;
    @ViewById
    protected RelativeLayout adLayout;
    @ViewById
    protected ImageView thumbnailImageView;
    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected SmallScoreImageView smallScoreImageView;
    @ViewById
    protected RatingBar ratingBar;
    @ViewById
    protected ImageView adultlImageView;
    @ViewById
    protected ImageView rankImageView;
    @ViewById
    protected RelativeLayout rankingListItemViewLayout;
    @ViewById
    protected ImageView webtoonSeasonFinishYnImageView;

    /**
     * Badges for the first three positions; lower rows show no badge.
     */
    @DrawableRes
    protected Drawable list_img_rank_num_01;
    @DrawableRes
    protected Drawable list_img_rank_num_02;
    @DrawableRes
    protected Drawable list_img_rank_num_03;
    @DrawableRes
    protected Drawable night_bg_toon_list_background;
    @DrawableRes
    protected Drawable bg_toon_list_background;
    @DrawableRes
    protected Drawable ico_season_finish;
    @ColorRes
    protected int list_item_view_text_color;
    @ColorRes
    protected int night_list_item_view_text_color;

    private static final Logger logger = LoggerFactory.getLogger(RankingListItemView.class);

    public RankingListItemView(Context context) {
        super(context);
    }

    /**
     * Sets both the background and the text colour, so a reused row switches fully between themes.
     */
    private void setNightMode() {
        ViewCompatUtils.setBackground(rankingListItemViewLayout, night_bg_toon_list_background);
        titleTextView.setTextColor(night_list_item_view_text_color);
    }

    private void setNormalMode() {
        ViewCompatUtils.setBackground(rankingListItemViewLayout, bg_toon_list_background);
        titleTextView.setTextColor(list_item_view_text_color);
    }

    @Override
    public void bind(Webtoon model, int index) {
        if (settings.usingNightMode().get()) {
            setNightMode();
        } else {
            setNormalMode();
        }

        // A null model leaves the row's previous content in place apart from the theme.
        if (model != null) {
            if (!model.isAd) {
                contentLayout.setVisibility(RelativeLayout.VISIBLE);
                adLayout.setVisibility(RelativeLayout.GONE);

                // index is zero-based, and 0, 1 and 2 get the three badges; for example, index 2
                // takes the last branch and shows list_img_rank_num_03.
                if (index < 3) {
                    if (index == 0) {
                        rankImageView.setImageDrawable(list_img_rank_num_01);
                        rankImageView.setContentDescription(getContext().getString(
                                R.string.list_ranking_rankImageView_1_view_backButton_contentDescription));
                    } else if (index == 1) {
                        rankImageView.setImageDrawable(list_img_rank_num_02);
                        rankImageView.setContentDescription(getContext().getString(
                                R.string.list_ranking_rankImageView_2_view_backButton_contentDescription));
                    } else {
                        rankImageView.setImageDrawable(list_img_rank_num_03);
                        rankImageView.setContentDescription(getContext().getString(
                                R.string.list_ranking_rankImageView_3_view_backButton_contentDescription));
                    }
                    rankImageView.setVisibility(ImageView.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the space the badge takes in the layout.
                    rankImageView.setVisibility(ImageView.INVISIBLE);
                }

                // The app thumbnail URL is preferred; otherwise model.image supplies the URL, and
                // both are requested in the _237x137 size.
                if (!TextUtils.isEmpty(model.getAppThumbnailImageUrl())) {
                    ImageLoader.getInstance().displayImage(
                            ThumnailUrlUtils.getThumbnailUrl(model.getAppThumbnailImageUrl(), ThumnailUrlUtils.Size._237x137), thumbnailImageView);
                } else {
                    ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(model.image.getUrl(), ThumnailUrlUtils.Size._237x137),
                            thumbnailImageView);
                }

                titleTextView.setText(model.title);
                smallScoreImageView.setScore(model.averageScore);

                // averageScore is floored and then halved for the rating bar; for example, 7.8
                // becomes 7 and then 3.5.
                double number = Math.floor(model.averageScore);
                ratingBar.setRating((float) (number / 2));
                ratingBar.setFocusable(false);

                // Only an ageGrade of exactly 19 shows the adult marker.
                if (model.ageGrade == 19) {
                    adultlImageView.setVisibility(ImageView.VISIBLE);
                } else {
                    adultlImageView.setVisibility(ImageView.INVISIBLE);
                }
                if (model.isSeasonFinish()) {
                    ViewCompatUtils.setBackground(webtoonSeasonFinishYnImageView, ico_season_finish);
                    webtoonSeasonFinishYnImageView.setVisibility(ImageView.VISIBLE);
                } else {
                    // GONE here, unlike the rank and adult icons, so the season-finish icon takes
                    // no space when absent.
                    webtoonSeasonFinishYnImageView.setVisibility(ImageView.GONE);
                }
            } else {
                // The visibility changes are guarded on their own, so a failure here still lets
                // the ad load below run.
                try {
                    contentLayout.setVisibility(RelativeLayout.GONE);
                    adLayout.setVisibility(RelativeLayout.VISIBLE);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
                try {
                    // The cast relies on ad entries being AdWebtoon instances; a mismatch throws
                    // and is only logged.
                    AdWebtoon adWebtoon = (AdWebtoon) model;
                    VPAdView vpAdView = null;
                    // The first child of adLayout is reused on later binds, so a reused row does
                    // not stack ad views; that child is cast to VPAdView.
                    if (adLayout.getChildCount() > 0) {
                        vpAdView = (VPAdView) adLayout.getChildAt(0);
                    } else {
                        vpAdView = new VPAdView(getContext());
                        adLayout.addView(vpAdView);
                    }

                    AdDisplayOptions adDisplayOptions = new AdDisplayOptions.Builder()
                            .width(LayoutParams.MATCH_PARENT)
                            .height(LayoutParams.MATCH_PARENT)
                            .build();
                    vpAdView.load(adWebtoon.getAd(), adDisplayOptions, null);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        }
    }
}
