/*
 * Renders one row of the finished-webtoon list. bind applies day or night colours from the
 * night-mode preference, then either fills the content layout with thumbnail, title, score, stars,
 * artists and badges, or hides it and loads an ad into adLayout. The annotated fields are filled
 * by FinishedListItemView_ before bind runs. Each branch catches and logs any exception, so a
 * failing row does not stop the rest of the list.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valuepotion.sdk.VPAdView;
import com.valuepotion.sdk.ad.AdDisplayOptions;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.AdWebtoon;
import net.daum.android.webtoon.model.Artist;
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

@EViewGroup(R.layout.list_finished_item_view)
public class FinishedListItemView extends RelativeLayout implements ItemViewBinder<Webtoon> {

    private static final Logger logger = LoggerFactory.getLogger(FinishedListItemView.class);

    @Pref
    protected GlobalSettings_ settings;

    @ViewById
    protected RelativeLayout finishedListItemViewLayout;
    @DrawableRes
    protected Drawable bg_toon_list_background;
    @DrawableRes
    protected Drawable night_bg_toon_list_background;

    @ViewById
    protected RelativeLayout contentLayout;
    @ViewById
    protected RelativeLayout adLayout;
    @ViewById
    protected ImageView thumbnailImageView;
    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected TextView scoreTextView;
    @ViewById
    protected RatingBar ratingBar;
    @ViewById
    protected TextView artistsTextView;
    @ViewById
    protected ImageView adultlImageView;
    @ViewById
    protected ImageView webtoonSeasonFinishYnImageView;

    @ColorRes
    protected int list_item_view_text_color;
    @ColorRes
    protected int night_list_item_view_text_color;

    @DrawableRes
    protected Drawable ico_season_finish;

    public FinishedListItemView(Context context) {
        super(context);
    }

    /**
     * Changes only the row background and the title colour; the score and artist text keep their
     * layout colours.
     */
    private void setNightMode(){
        ViewCompatUtils.setBackground(finishedListItemViewLayout, night_bg_toon_list_background);
        titleTextView.setTextColor(night_list_item_view_text_color);
    }

    private void setNormalMode(){
        ViewCompatUtils.setBackground(finishedListItemViewLayout, bg_toon_list_background);
        titleTextView.setTextColor(list_item_view_text_color);
    }

    @Override
    public void bind(Webtoon webtoon, int position) {
        // The preference is read on every bind, so recycled rows follow a changed setting.
        if(settings.usingNightMode().get()) {
            setNightMode();
        }else {
            setNormalMode();
        }

        // A null webtoon gets only the theme; whatever the row showed before is left as is.
        if(webtoon != null) {
            if(!webtoon.isAd) {
                try {
                    contentLayout.setVisibility(View.VISIBLE);
                    adLayout.setVisibility(View.GONE);
                    // Requests the 237x137 variant of the app thumbnail URL; ImageLoader fills the
                    // image view.
                    ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(webtoon.getAppThumbnailImageUrl(), ThumnailUrlUtils.Size._237x137), thumbnailImageView);
                    titleTextView.setText(webtoon.title);
                    // One decimal: an averageScore of 8.46 shows as "8.5", using the default
                    // locale's decimal separator.
                    scoreTextView.setText(String.format("%.1f", webtoon.averageScore));
                    artistsTextView.setText(Artist.joinArtistsPenName(webtoon.cartoon.artists));
                    // The score is floored, then halved: 8.46 → 8 → 4.0 stars, and 7.9 → 7 → 3.5
                    // stars.
                    ratingBar.setRating((float) (Math.floor(webtoon.averageScore) / 2));
                    ratingBar.setFocusable(false);
                    // Only an ageGrade of exactly 19 shows the adult badge; INVISIBLE keeps its
                    // space so the row layout does not shift.
                    if (webtoon.ageGrade == 19) {
                        adultlImageView.setVisibility(View.VISIBLE);
                    } else {
                        adultlImageView.setVisibility(View.INVISIBLE);
                    }
                    if (webtoon.isSeasonFinish()) {
                        webtoonSeasonFinishYnImageView.setImageDrawable(ico_season_finish);
                        webtoonSeasonFinishYnImageView.setVisibility(View.VISIBLE);
                    } else {
                        webtoonSeasonFinishYnImageView.setVisibility(View.INVISIBLE);
                    }
                }catch(Exception e) {
                    logger.error(e.getMessage());
                }
            }else {
                try {
                    contentLayout.setVisibility(View.GONE);
                    adLayout.setVisibility(View.VISIBLE);
                }catch(Exception e) {
                    logger.error(e.getMessage());
                }

                try {
                    // A row flagged isAd that is not an AdWebtoon throws ClassCastException here,
                    // which the catch below logs.
                    AdWebtoon adWebtoon = (AdWebtoon)webtoon;

                    VPAdView vpAdView;
                    // Reuses the first child as the ad view so recycled rows do not gain a new
                    // VPAdView on every bind; that child is cast to VPAdView.
                    if(adLayout.getChildCount() > 0) {
                        vpAdView = (VPAdView) adLayout.getChildAt(0);
                    }else {
                        vpAdView = new VPAdView(getContext());
                        adLayout.addView(vpAdView);
                    }

                    // A new options object with -1 for both width and height is built on each
                    // bind.
                    AdDisplayOptions adDisplayOptions = new AdDisplayOptions.Builder().width(-1)
                            .height(-1).build();
                    // Loads the webtoon's ad into the view with the options above and null for the
                    // third argument.
                    vpAdView.load(adWebtoon.getAd(), adDisplayOptions, null);
                }catch(Exception e) {
                    logger.error(e.getMessage());
                }

            }
        }
    }
}
