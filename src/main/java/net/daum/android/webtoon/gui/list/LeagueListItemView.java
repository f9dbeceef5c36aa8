/*
 * Renders one row of the league list. bind first applies night or normal colors from the stored
 * setting. It then shows an ad view, a recent/view-count layout or a ranking layout, chosen by the
 * row's ad flag and the sort order. Views, drawables, colors and the settings object are fields
 * filled through annotations before bind runs. Rows can be reused, so each content branch sets
 * visibility, text and images for the views it shows, replacing the previous row's state.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valuepotion.sdk.VPAdView;
import com.valuepotion.sdk.ad.AdDisplayOptions;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.AdLeagueRankingtoon;
import net.daum.android.webtoon.model.Artist;
import net.daum.android.webtoon.model.LeagueRankingToon;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.util.NumberUtils;
import net.daum.android.webtoon.util.ThumnailUrlUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.list_league_item_view)
public class LeagueListItemView extends RelativeLayout {

    private static final Logger logger = LoggerFactory.getLogger(LeagueListItemView.class);

    @Pref
    protected GlobalSettings_ settings;

    @DrawableRes
    protected Drawable ico_league_superpass;
    @DrawableRes
    protected Drawable ico_league_prize;
    @ColorRes
    protected int list_item_view_text_color;
    @DrawableRes
    protected Drawable bg_toon_list_background;
    /**
     * Root layout whose background is switched between normal and night drawables on every bind.
     */
    @ViewById
    protected RelativeLayout leagueListItemViewLayout;
        @ViewById
        protected RelativeLayout recentLayout;
            @ViewById
            protected ImageView recentThumbnailImageView;
            @ViewById
            protected TextView recentTitleTextView;
            @ViewById
            protected TextView recentEpisodeTitleTextView;
            @ViewById
            protected TextView recentArtistsTextView;
            @ViewById
            protected ImageView recentStateInfoImageView;
        @ViewById
        protected RelativeLayout rankingLayout;
            @ViewById
            protected ImageView rankingThumbnailImageView;
            @ViewById
            protected TextView rankingVoteCountTextView;
            @ViewById
            protected TextView rankingTitleTextView;
            @ViewById
            protected TextView rankingArtistsTextView;
            @ViewById
            protected ImageView rankingPrizeTypeImageView;

        @ViewById
        protected RelativeLayout contentLayout;

        /**
         * Holds at most one VPAdView at index 0, created on the first ad bind and reused
         * afterwards.
         */
        @ViewById
        protected RelativeLayout adLayout;

        @DrawableRes
        protected Drawable night_bg_toon_list_background;
        @ColorRes
        protected int night_list_item_view_text_color;
        @DrawableRes
        protected Drawable ico_toon_up;
        @DrawableRes
        protected Drawable night_ico_toon_up;

    public LeagueListItemView(Context context) {
        super(context);
    }

    public LeagueListItemView(Context context, Leaguetoon.OrderByForLeague orderByForLeague) {
        super(context);
    }

    /**
     * Only the root background and the two title colors change; other texts keep the colors set by
     * the layout.
     */
    private void setNightMode() {
        ViewCompatUtils.setBackground(leagueListItemViewLayout, night_bg_toon_list_background);
        recentTitleTextView.setTextColor(night_list_item_view_text_color);
        rankingTitleTextView.setTextColor(night_list_item_view_text_color);

    }
    private void setNormalMode() {
        ViewCompatUtils.setBackground(leagueListItemViewLayout, bg_toon_list_background);
        recentTitleTextView.setTextColor(list_item_view_text_color);
        rankingTitleTextView.setTextColor(list_item_view_text_color);

    }

    public void bind(LeagueRankingToon leagueRankingToon, Leaguetoon.OrderByForLeague orderby) {

        // Mode is reapplied on every bind, so a reused row follows a setting changed since it was
        // last bound.
        if (settings.usingNightMode().get()) {
            setNightMode();
        } else {
            setNormalMode();
        }

        // A null row only gets its colors updated and otherwise keeps what it showed before.
        if (leagueRankingToon != null) {
            Leaguetoon leaguetoon = leagueRankingToon.leaguetoon;

            // Ad rows return early and never touch the content layouts; the cast below relies on
            // isAd rows being AdLeagueRankingtoon, and a failed cast is caught and logged.
            if (leagueRankingToon.isAd) {
                try {
                    contentLayout.setVisibility(GONE);
                    adLayout.setVisibility(VISIBLE);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
                try {
                    AdLeagueRankingtoon adLeagueRankingtoon = (AdLeagueRankingtoon) leagueRankingToon;
                    VPAdView vpAdView = null;
                    // Reusing the existing child keeps rebinding from stacking a new ad view each
                    // time.
                    if (adLayout.getChildCount() > 0) {
                        vpAdView = (VPAdView) adLayout.getChildAt(0);
                    } else {
                        vpAdView = new VPAdView(getContext());
                        adLayout.addView(vpAdView);
                    }

                    AdDisplayOptions adDisplayOptions = new AdDisplayOptions.Builder()
                            .width(ViewGroup.LayoutParams.MATCH_PARENT)
                            .height(ViewGroup.LayoutParams.MATCH_PARENT)
                            .build();

                    vpAdView.load(adLeagueRankingtoon.getAd(), adDisplayOptions, null);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
                return;
            }

            // A non-ad row without a leaguetoon leaves all layouts as they were.
            if (leaguetoon != null) {
                try {
                    contentLayout.setVisibility(VISIBLE);
                    adLayout.setVisibility(GONE);

                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
                // Recent and ViewCnt share the recent layout; every other order, including null,
                // falls to the ranking layout.
                if (orderby == Leaguetoon.OrderByForLeague.Recent || orderby == Leaguetoon.OrderByForLeague.ViewCnt) {
                    rankingLayout.setVisibility(GONE);
                    recentLayout.setVisibility(VISIBLE);
                    try {
                        // A null latestLeaguetoonEpisode throws here, and the catch below shows an
                        // empty image URI instead.
                        if (leaguetoon.latestLeaguetoonEpisode.image != null && !TextUtils.isEmpty(leaguetoon.latestLeaguetoonEpisode.image.url)) {
                            ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(leaguetoon.latestLeaguetoonEpisode.image.url, ThumnailUrlUtils.Size._237x137), recentThumbnailImageView);
                        } else {
                            ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl("", ThumnailUrlUtils.Size._237x137), recentThumbnailImageView);
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                        ImageLoader.getInstance().displayImage("", recentThumbnailImageView);
                    }
                    recentTitleTextView.setText(leaguetoon.title);
                    // Recent shows the latest episode title, or an empty string if there is none;
                    // ViewCnt shows the view-count label, a space and the comma-formatted count.
                    if (orderby == Leaguetoon.OrderByForLeague.Recent) {
                        recentEpisodeTitleTextView.setText(leaguetoon.latestLeaguetoonEpisode != null ? leaguetoon.latestLeaguetoonEpisode.title : "");
                    } else {
                        recentEpisodeTitleTextView.setText(getContext().getString(R.string.common_viewCnt_text) + " " + NumberUtils.toCommaNumFormat((int) leaguetoon.viewCount) );
                    }
                    // The up icon follows the night setting; rows that are not up hide it, so a
                    // reused row does not keep an old icon.
                    if (leaguetoon.isUp()) {
                        if (settings.usingNightMode().get()) {
                            recentStateInfoImageView.setImageDrawable(night_ico_toon_up);
                        } else {
                            recentStateInfoImageView.setImageDrawable(ico_toon_up);
                        }

                        recentStateInfoImageView.setVisibility(VISIBLE);
                    } else {
                        recentStateInfoImageView.setVisibility(GONE);
                    }
                    // Artists are cleared when there is no cartoon, so text from a previous row
                    // does not remain.
                    if (leaguetoon.cartoon != null) {
                        recentArtistsTextView.setText(Artist.joinArtistsPenName(leaguetoon.cartoon.artists));
                    } else {
                        recentArtistsTextView.setText("");
                    }
                }
                else {
                    recentLayout.setVisibility(GONE);
                    rankingLayout.setVisibility(VISIBLE);

                    // Unlike the recent branch this lookup has no try block, so any exception from
                    // the loader reaches the caller of bind.
                    if (leaguetoon.image != null && !TextUtils.isEmpty(leaguetoon.image.url)) {
                        ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(leaguetoon.image.url, ThumnailUrlUtils.Size._237x137), rankingThumbnailImageView);
                    } else {
                        ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl("", ThumnailUrlUtils.Size._237x137), rankingThumbnailImageView);
                    }
                    rankingTitleTextView.setText(leaguetoon.title);
                    // Shows the formatted vote count followed by the vote-count suffix string, or
                    // clears the text when there is no vote target.
                    if (leagueRankingToon.voteTarget != null) {
                        rankingVoteCountTextView.setText(NumberUtils.toCommaNumFormat(leagueRankingToon.voteTarget.voteCount) + getContext().getString(R.string.list_league_listItem_voteCount_text));
                    } else {
                        rankingVoteCountTextView.setText("");
                    }
                    if (leaguetoon.cartoon != null) {
                        rankingArtistsTextView.setText(Artist.joinArtistsPenName(leaguetoon.cartoon.artists));
                    } else {
                        rankingArtistsTextView.setText("");
                    }
                    // Prize and superpass get their own icons; any other prize type, including
                    // null, hides the image.
                    if (leagueRankingToon.prizeType == LeagueRankingToon.PrizeType.prize) {
                        rankingPrizeTypeImageView.setVisibility(VISIBLE);
                        rankingPrizeTypeImageView.setImageDrawable(ico_league_prize);
                    } else if (leagueRankingToon.prizeType == LeagueRankingToon.PrizeType.superpass) {
                        rankingPrizeTypeImageView.setVisibility(VISIBLE);
                        rankingPrizeTypeImageView.setImageDrawable(ico_league_superpass);
                    } else {
                        rankingPrizeTypeImageView.setVisibility(GONE);
                    }
                }
            }
        }

    }
}
