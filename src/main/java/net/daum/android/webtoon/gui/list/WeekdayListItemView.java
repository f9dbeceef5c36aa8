/*
 * Row view for the weekday list that shows either an ad or a summary of one webtoon. bind first
 * applies the night or day background and title colour from settings, then switches between the ad
 * layout and the content layout depending on isAd. For a regular entry it fills in the thumbnail,
 * title, artists and latest episode title, then picks the state icon and the adult marker. The
 * view fields and resources are filled in by WeekdayListItemView_ before bind is called.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

@EViewGroup(R.layout.list_weekday_item_view)
public class WeekdayListItemView extends RelativeLayout implements ItemViewBinder<Webtoon> {

    private static final Logger logger = LoggerFactory.getLogger(WeekdayListItemView.class);

    @ViewById
    protected RelativeLayout contentLayout;

    @ViewById
    protected RelativeLayout adLayout;

    @ViewById
    protected ImageView thumbnailImageView;

    @ViewById
    protected TextView titleTextView;

    @ViewById
    protected TextView artistsTextView;

    @ViewById
    protected TextView episodeTitleTextView;

    @ViewById
    protected ImageView webtoonStateInfoImageView;

    @ViewById
    protected ImageView adultlImageView;

    @Pref
    protected GlobalSettings_ settings;

    @DrawableRes
    protected Drawable bg_toon_list_background;

    @DrawableRes
    protected Drawable night_bg_toon_list_background;

    @DrawableRes
    protected Drawable ico_toon_up;

    @DrawableRes
    protected Drawable night_ico_toon_up;

    @DrawableRes
    protected Drawable ico_toon_rest;

    @ColorRes
    protected int list_item_view_text_color;

    @ColorRes
    protected int night_list_item_view_text_color;

    @ViewById
    protected RelativeLayout weekdayListItemViewLayout;

    public WeekdayListItemView(Context context) {
        super(context);
    }

    /**
     * Changes only the row background and the title colour; the artist and episode text keep their
     * layout colours.
     */
    private void setNightMode() {
        ViewCompatUtils.setBackground(weekdayListItemViewLayout, night_bg_toon_list_background);
        titleTextView.setTextColor(night_list_item_view_text_color);
    }

    private void setNormalMode() {
        ViewCompatUtils.setBackground(weekdayListItemViewLayout, bg_toon_list_background);
        titleTextView.setTextColor(list_item_view_text_color);
    }

    @Override
    public void bind(Webtoon webtoon, int position) {

        // The theme is applied before the null check, so even a null item restyles the row.
        if (settings.usingNightMode().get()) {
            setNightMode();
        } else {
            setNormalMode();
        }

        // A null item returns here and leaves whatever content the row showed before.
        if (webtoon == null) {
            return;
        }

        if (webtoon.isAd) {
            // Failures in either step are logged and the method carries on, so a failing ad leaves
            // an empty ad area instead of throwing out of bind.
            try {
                contentLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }

            try {
                // Throws ClassCastException, which is caught below, if isAd is set on an object
                // that is not an AdWebtoon.
                AdWebtoon adWebtoon = (AdWebtoon) webtoon;

                VPAdView adView;
                // The first child of adLayout is reused as the ad view, so a reused row creates
                // its ad view only once.
                if (adLayout.getChildCount() > 0) adView = (VPAdView) adLayout.getChildAt(0);
                else {
                    adView = new VPAdView(getContext());
                    adLayout.addView(adView);
                }

                // The ad is sized to fill adLayout in both directions.
                AdDisplayOptions options = new AdDisplayOptions.Builder().
                        width(ViewGroup.LayoutParams.MATCH_PARENT).
                        height(ViewGroup.LayoutParams.MATCH_PARENT).
                        build();
                adView.load(adWebtoon.getAd(), options, null);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }

        } else {
            contentLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);

            // Loads the latest episode image into thumbnailImageView at the 237x137 thumbnail
            // size.
            ImageLoader.getInstance()
                    .displayImage(
                            ThumnailUrlUtils.getThumbnailUrl(
                                    webtoon.getLatestEpisodeImageUrl(),
                                    ThumnailUrlUtils.Size._237x137
                            ), thumbnailImageView);

            titleTextView.setText(webtoon.title);

            // Cleared first so a reused row shows no stale artists when cartoon is null.
            artistsTextView.setText("");
            if (webtoon.cartoon != null) {
                artistsTextView.setText(Artist.joinArtistsPenName(webtoon.cartoon.artists));
            }

            // Hidden by default; the up and rest checks below may show it again.
            webtoonStateInfoImageView.setVisibility(View.INVISIBLE);
            episodeTitleTextView.setText("");
            if (webtoon.latestWebtoonEpisode != null) {
                episodeTitleTextView.setText(webtoon.latestWebtoonEpisode.title);

                if (webtoon.latestWebtoonEpisode.isUp()) {
                    if (settings.usingNightMode().get()) {
                        webtoonStateInfoImageView.setImageDrawable(night_ico_toon_up);
                    } else {
                        webtoonStateInfoImageView.setImageDrawable(ico_toon_up);
                    }


                    webtoonStateInfoImageView.setVisibility(View.VISIBLE);
                }
            }

            // Checked after the up icon, so a resting webtoon whose latest episode is up shows the
            // rest icon. The rest icon has no night variant.
            if (webtoon.isRest()) {
                webtoonStateInfoImageView.setImageDrawable(ico_toon_rest);
                webtoonStateInfoImageView.setVisibility(View.VISIBLE);
            }

            // Only an exact age grade of 19 shows the marker; 18 and 20 both hide it.
            if (webtoon.ageGrade == 19) {
                adultlImageView.setVisibility(View.VISIBLE);
            } else {
                adultlImageView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
