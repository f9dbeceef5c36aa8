/*
 * Renders one Leaguetoon episode row: thumbnail, title, date, vote count and a hidden share panel.
 * On each call, bind picks night or normal styling from the night-mode preference. Both paths
 * style the row differently when the viewing history already holds the episode. The same view can
 * be bound again for another episode, so the styling steps overwrite what an earlier bind left.
 * The share button forwards to the owning list fragment, which controls the hidden panel.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.common.layout.PreventMultiTouchRelativeLayout;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.android.webtoon.util.ThumnailUrlUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.view_leaguetoonepisode_list_item_view)
public class LeaguetoonEpisodeListItemView extends PreventMultiTouchRelativeLayout implements ItemViewBinder<LeaguetoonEpisode> {
	/**
	 * Separator passed to DateUtils.getFormattedDate for the date text.
	 */
	private static final String DATE_DELIMITER = ".";

    @ViewById
    protected ImageView thumbnailImageView;

    @ViewById
    protected TextView titleTextView;

    @ViewById
    protected TextView dateTextView;

    @ViewById
    protected TextView priceTextView;

    @ViewById
    protected TextView recommendTextView;

    @ViewById
    protected ImageView homeDivImageView;

    @ViewById
    RelativeLayout listItemViewLayout;

    /**
     * Share panel, shown and hidden by the list fragment on long press, taps and scrolls; this
     * view never changes its visibility itself.
     */
    @ViewById
    FrameLayout hiddenFunctionLayout;

    @ViewById
    protected View shareButton;

    @Pref
    protected GlobalSettings_ settings;

    @Bean
    protected PreventMultiClickUtils reventMultiClickUtils;

    @Bean
    protected ViewerHistorySqliteService viewerHistoryService;

    @StringRes(R.string.view_episodeItem_bestRecommand_title)
    protected String viewEpisodeItemBestRecommandTitle;

    @StringRes(R.string.view_episodeItem_recommend_title)
    protected String viewEpisodeItemRecommandTitle;

    /**
     * Owning fragment for share callbacks. It is null when the one-argument constructor is used,
     * and share clicks then do nothing beyond the multi-click guard.
     */
    private final LeaguetoonEpisodeListFragment leaguetoonEpisodeListFragment;

    /**
     * Date text colors from the layout, read on the first bind before any mode styling is applied.
     */
    private ColorStateList defaultDateTextColors;



    public LeaguetoonEpisodeListItemView(Context context) {
        super(context);

        leaguetoonEpisodeListFragment = null;
    }

    public LeaguetoonEpisodeListItemView(Context context,LeaguetoonEpisodeListFragment leaguetoonEpisodeListFragment) {
        super(context);

        this.leaguetoonEpisodeListFragment = leaguetoonEpisodeListFragment;
    }

    private void setNightMode( LeaguetoonEpisode leaguetoonEpisode) {
        // Without an image, the loader gets an empty URI in place of the 187x108 thumbnail URL.
        if (leaguetoonEpisode.image != null) {
            ImageLoader.getInstance().displayImage(
                    net.daum.android.webtoon.util.ThumnailUrlUtils.getThumbnailUrl(leaguetoonEpisode.image.url,
                            ThumnailUrlUtils.Size._187x108), thumbnailImageView);
        } else {
            ImageLoader.getInstance().displayImage("", thumbnailImageView);
        }

        // Sets the night background; the history branch below then replaces it with a color or the
        // same drawable.
        ViewCompatUtils.setBackground(listItemViewLayout, ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background));

        titleTextView.setText(leaguetoonEpisode.title);
        dateTextView.setText(DateUtils.getFormattedDate(leaguetoonEpisode.dateCreated, DATE_DELIMITER));

        // Viewed episodes are dimmed with a darker background, grey text, the selected divider
        // image and a half-transparent thumbnail. Otherwise full brightness is restored.
        if (viewerHistoryService.containsWithContentType(leaguetoonEpisode.id,
                ContentType.leaguetoonEpisode)) {
            listItemViewLayout.setBackgroundColor(Color.parseColor("#262626"));
            titleTextView.setTextColor(Color.parseColor("#FF777777"));
            recommendTextView.setTextColor(Color.parseColor("#FF646464"));
            homeDivImageView.setImageResource(R.drawable.night_div_home_selected);
            dateTextView.setTextColor(Color.parseColor("#FF646464"));
            thumbnailImageView.setAlpha(0.5f);
        } else {
            listItemViewLayout.setBackgroundResource(R.drawable.night_bg_toon_list_background);
            titleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
            recommendTextView.setTextColor(Color.parseColor("#FFABABAB"));
            homeDivImageView.setImageResource(R.drawable.night_div_home_normal);
            dateTextView.setTextColor(Color.parseColor("#FFABABAB"));
            thumbnailImageView.setAlpha(1f);
        }

        // 추천
        if (leaguetoonEpisode.voteTarget != null && leaguetoonEpisode.voteTarget.voteCount > 0) {
            recommendTextView.setVisibility(VISIBLE);
            homeDivImageView.setVisibility(VISIBLE);
            recommendTextView.setText(String.format("%s %d",viewEpisodeItemRecommandTitle, leaguetoonEpisode.voteTarget.voteCount));
        } else {
            recommendTextView.setVisibility(GONE);
            homeDivImageView.setVisibility(GONE);
        }
    }

    private void setNormaMode(LeaguetoonEpisode leaguetoonEpisode) {
        if (leaguetoonEpisode.image != null) {
            ImageLoader.getInstance().displayImage(
                    net.daum.android.webtoon.util.ThumnailUrlUtils.getThumbnailUrl(leaguetoonEpisode.image.url,
                            ThumnailUrlUtils.Size._187x108),
                    thumbnailImageView);
        } else {
            ImageLoader.getInstance().displayImage("", thumbnailImageView);
        }

        titleTextView.setText(leaguetoonEpisode.title);
        dateTextView.setText(net.daum.android.webtoon.util.DateUtils.getFormattedDate(leaguetoonEpisode.dateCreated, DATE_DELIMITER));
        // Restores the layout's date colors, because a night-mode bind of this same view may have
        // changed them.
        dateTextView.setTextColor(defaultDateTextColors);

        // 추천
        if (leaguetoonEpisode.voteTarget != null) {
            if (leaguetoonEpisode.voteTarget.voteCount > 0) {
                recommendTextView.setVisibility(VISIBLE);
                homeDivImageView.setVisibility(VISIBLE);

                // Set on each bind because night mode overwrites the recommend text color.
                recommendTextView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.view_recommendColor));
                recommendTextView.setText(String.format("%s %d", viewEpisodeItemRecommandTitle, leaguetoonEpisode.voteTarget.voteCount));
            } else {
                recommendTextView.setVisibility(GONE);
                homeDivImageView.setVisibility(GONE);
            }
        } else {
            recommendTextView.setVisibility(GONE);
            homeDivImageView.setVisibility(GONE);
        }

        // 시청한 화인지 처리
        if (viewerHistoryService.containsWithContentType(leaguetoonEpisode.id,
                ContentType.leaguetoonEpisode)) {
            listItemViewLayout.setBackgroundColor(Color.parseColor("#FFE7E7E7"));
            titleTextView.setTextColor(Color.parseColor("#FF979797"));
            homeDivImageView.setImageResource(R.drawable.div_home_selected);
            thumbnailImageView.setAlpha(0.5f);
        } else {
            listItemViewLayout.setBackgroundResource(R.drawable.bg_toon_list_background);
            titleTextView.setTextColor(Color.parseColor("#FF343434"));
            homeDivImageView.setImageResource(R.drawable.div_home_normal);
            thumbnailImageView.setAlpha(1f);
        }
    }

    @Override
	public void bind(final LeaguetoonEpisode leaguetoonEpisode, int position) {

		// Captured only once, before either styling path runs, so it keeps the layout's original
		// colors for setNormaMode to restore.
		if (defaultDateTextColors == null) {
			defaultDateTextColors = dateTextView.getTextColors();
		}
		// The preference is read on every bind, so rows bound after a mode change pick up the new
		// look.
		if ( settings.usingNightMode().get() ) {
			setNightMode( leaguetoonEpisode);
		}
		else {
			setNormaMode( leaguetoonEpisode);
		}
	}

    @Click
    protected void shareButtonClicked() {
        // Applies the multi-click guard to the button before forwarding the click.
        reventMultiClickUtils.apply(shareButton);

        if (leaguetoonEpisodeListFragment != null) {
            leaguetoonEpisodeListFragment.shareButtonInHiddenFunctionLayoutClicked();
        }
    }
}
