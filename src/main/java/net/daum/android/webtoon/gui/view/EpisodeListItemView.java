/*
 * Renders one episode row and keeps it in step with the viewing history, the night-mode setting
 * and the preview state. bind is the entry point. It stores the ViewFragment used by the share
 * button, fills title, previewCount and date either for a preview summary row or through
 * setPreviewData, and picks the thumbnail and its cover. Finally it hands off to setNightMode or
 * setNormaMode, which write those three staged strings into their views and colour the row. The
 * colours depend on whether ViewerHistorySqliteService already contains the episode id.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.layout.PreventMultiTouchRelativeLayout;
import net.daum.android.webtoon.model.Episode;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.view_episode_list_item_view)
public class EpisodeListItemView extends PreventMultiTouchRelativeLayout {

    private static final Logger logger = LoggerFactory.getLogger(EpisodeListItemView.class);
    /**
     * Separator passed to DateUtils.getFormattedDate for the creation date of regular episodes.
     */
    private static final String DATE_DELIMITER = ".";
    @ViewById
    protected RelativeLayout listItemViewClickLayout;
    @Bean
    protected ViewerHistorySqliteService viewerHistoryService;
    @ViewById
    LinearLayout listItemViewLayout;
    @ViewById
    protected TextView previewCountTextView;
    @ViewById
    protected ImageView previewMoreImageView;
    @ViewById
    protected ImageView previewFoldImageView;

    @ViewById
    protected TextView priceTextView;
    @ViewById
    protected ImageView thumbnailImageView;
    @ViewById
    protected ImageView thumbnailCoverImageView;
    @ViewById
    protected RelativeLayout thumbnailCoverImageViewLayout;
    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected TextView previewInfoTextView;
    @ViewById
    protected ImageView episodeIsUpInfoImageView;
    @ViewById
    protected TextView recommendTextView;
    @ViewById
    protected ImageView homeDivImageView;
    @ViewById
    protected TextView dateTextView;
    @ViewById
    FrameLayout hiddenFunctionLayout;
    @ViewById
    protected View shareButton;
    @StringRes(R.string.view_episodeItem_recommend_title)
    protected String viewEpisodeItemRecommandTitle;
    @StringRes(R.string.view_episodeItem_bestRecommand_title)
    protected String viewEpisodeItemBestRecommandTitle;
    @Bean
    protected PreventMultiClickUtils reventMultiClickUtils;
    @Pref
    protected GlobalSettings_ settings;
    /**
     * Set on every bind; shareButtonClicked forwards to it only when it is not null.
     */
    private ViewFragment viewFragment;
    /**
     * title, previewCount and date are staged by bind and setPreviewData and shown only when
     * setNightMode or setNormaMode runs, so those mode methods must come last.
     */
    private String title;
    private String previewCount;
    private String date;

    public EpisodeListItemView(Context context) {
        super(context);
    }

    public EpisodeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Night-mode styling. Read rows get a darker background, dimmed text and a thumbnail at half
     * opacity. A preview row that carries the expandable button is restored to the unread look. An
     * "up" episode that is not a preview shows the night up icon whatever its price.
     */
    private void setNightMode(final Episode episode, boolean isShownExpandableButton) {
        if (episode == null) {
            return;
        }

        // Staged texts are written first; the history check that follows may still replace the
        // background set here.
        ViewCompatUtils.setBackground(listItemViewLayout, ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background));
        previewCountTextView.setText(previewCount);
        titleTextView.setText(title);
        dateTextView.setText(date);

        // 행의 색상
        if (viewerHistoryService.contains(episode.id)) {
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

        // 미리 보기 리스트의 폴드 버튼인 경우 흐려지지 않게 스타일 변경
        if ("preview".equals(episode.serviceType)) {
            if (isShownExpandableButton) {
                listItemViewLayout.setBackgroundResource(R.drawable.night_bg_toon_list_background);
                titleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
                recommendTextView.setTextColor(Color.parseColor("#FFABABAB"));
                homeDivImageView.setImageResource(R.drawable.night_div_home_normal);
                dateTextView.setTextColor(Color.parseColor("#FFABABAB"));
                thumbnailImageView.setAlpha(1f);
            }
        } else if (episode.isUp()) {
            // up icon
            episodeIsUpInfoImageView.setVisibility(View.VISIBLE);
            episodeIsUpInfoImageView.setImageResource(R.drawable.night_ico_toon_up);
        } else {
            episodeIsUpInfoImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Day-mode counterpart of setNightMode. One difference is that an "up" episode with a non-zero
     * price hides the up icon instead of showing it. For read rows only the title colour is
     * changed, so the recommend and date colours stay as earlier code set them.
     */
    private void setNormaMode(final Episode episode, boolean isShownExpandableButton) {
        if (episode == null) {
            return;
        }

        ViewCompatUtils.setBackground(listItemViewLayout, ContextCompat.getDrawable(getContext(), R.drawable.bg_toon_list_background));
        previewCountTextView.setText(previewCount);
        titleTextView.setText(title);
        dateTextView.setText(date);

        // 행의 색상
        if (viewerHistoryService.contains(episode.id)) {
            listItemViewLayout.setBackgroundColor(Color.parseColor("#FFE7E7E7"));
            titleTextView.setTextColor(Color.parseColor("#FF979797"));
            homeDivImageView.setImageResource(R.drawable.div_home_selected);
            thumbnailImageView.setAlpha(0.5f);
        } else {
            listItemViewLayout.setBackgroundResource(R.drawable.bg_toon_list_background);
            titleTextView.setTextColor(Color.parseColor("#FF343434"));
            recommendTextView.setTextColor(Color.parseColor("#FFABABAB"));
            homeDivImageView.setImageResource(R.drawable.div_home_normal);
            dateTextView.setTextColor(Color.parseColor("#FFABABAB"));
            thumbnailImageView.setAlpha(1f);
        }

        // 미리 보기 리스트의 폴드 버튼인 경우 흐려지지 않게 스타일 변경
        if ("preview".equals(episode.serviceType)) {
            if (isShownExpandableButton) {
                listItemViewLayout.setBackgroundResource(R.drawable.bg_toon_list_background);
                titleTextView.setTextColor(Color.parseColor("#FF343434"));
                homeDivImageView.setImageResource(R.drawable.div_home_normal);
                thumbnailImageView.setAlpha(1f);
            }
        } else if (episode.isUp()) {
            if (episode.price != 0) {
                episodeIsUpInfoImageView.setVisibility(View.GONE);
            } else {
                // up icon
                episodeIsUpInfoImageView.setImageResource(R.drawable.ico_toon_up);
                episodeIsUpInfoImageView.setVisibility(View.VISIBLE);
            }
        } else {
            episodeIsUpInfoImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a row for a single episode. Preview episodes get a fixed title prefix, a date built
     * from the time left until previewEndDate, and the previewCount text set to empty. Other
     * episodes keep their own title and get a creation date joined with DATE_DELIMITER. In both
     * branches the preview-summary views are hidden and the date is shown.
     */
    public void setPreviewData(Episode episode) {
        if ("preview".equals(episode.serviceType)) {
            previewCountTextView.setVisibility(View.GONE);
            previewMoreImageView.setVisibility(View.GONE);
            previewFoldImageView.setVisibility(View.GONE);
            previewCount = "";

            // The price label is hidden here and shown, with its text, only when the price is
            // non-zero.
            priceTextView.setVisibility(View.GONE);
            title = "[미리보기] " + episode.title;
            previewInfoTextView.setVisibility(View.GONE);
            dateTextView.setVisibility(View.VISIBLE);

            // The recommend label and its divider appear only when a vote target exists with at
            // least one vote; e.g. voteCount 15 gives the recommend title, a space and 15.
            // Top-recommended episodes use the best title and colour.
            if (episode.voteTarget != null && episode.voteTarget.voteCount > 0) {
                recommendTextView.setVisibility(View.VISIBLE);
                homeDivImageView.setVisibility(View.VISIBLE);
                String recommendTitle;
                if (episode.isTopRecommend) {
                    recommendTitle = viewEpisodeItemBestRecommandTitle;
                    recommendTextView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.view_bestRecommandColor));
                } else {
                    recommendTitle = viewEpisodeItemRecommandTitle;
                    recommendTextView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.view_recommendColor));
                }
                recommendTextView.setText(String.format("%s %d", recommendTitle, episode.voteTarget.voteCount));
            } else {
                recommendTextView.setVisibility(View.GONE);
                homeDivImageView.setVisibility(View.GONE);
            }

            if (episode.price != 0) {
                priceTextView.setVisibility(View.VISIBLE);
                priceTextView.setText(String.valueOf(episode.price));
            }

            // Computes the remaining time until the preview ends, converted to milliseconds first,
            // rather than a calendar date.
            date = DateUtils.getLeftDayOrMinutePreviewFormatted(DateUtils.getMillSec(episode.previewEndDate));
        } else {
            previewCountTextView.setVisibility(View.GONE);
            previewMoreImageView.setVisibility(View.GONE);
            previewFoldImageView.setVisibility(View.GONE);

            title = episode.title;
            previewInfoTextView.setVisibility(View.GONE);
            dateTextView.setVisibility(View.VISIBLE);
            date = DateUtils.getFormattedDate(episode.dateCreated, DATE_DELIMITER);

            if (episode.voteTarget != null && episode.voteTarget.voteCount > 0) {
                recommendTextView.setVisibility(View.VISIBLE);
                homeDivImageView.setVisibility(View.VISIBLE);
                String recommendTitle;
                if (episode.isTopRecommend) {
                    recommendTitle = viewEpisodeItemBestRecommandTitle;
                    recommendTextView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.view_bestRecommandColor));
                } else {
                    recommendTitle = viewEpisodeItemRecommandTitle;
                    recommendTextView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.view_recommendColor));
                }
                recommendTextView.setText(String.format("%s %d", recommendTitle, episode.voteTarget.voteCount));
            } else {
                recommendTextView.setVisibility(View.GONE);
                homeDivImageView.setVisibility(View.GONE);
            }

            // Unlike the preview branch, this branch hides the price in the else case instead of
            // hiding it up front.
            if (episode.price != 0) {
                priceTextView.setVisibility(View.VISIBLE);
                priceTextView.setText(String.valueOf(episode.price));
            } else {
                priceTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one row. previewCount is the number of preview episodes and previewMode selects 0, 1
     * or 2. position decides whether the row becomes the preview summary header.
     */
    public void bind(final Episode episode, ViewFragment viewFragment, int position, int previewCount, int previewMode) {
        this.viewFragment = viewFragment;
        // True only for the header row of a list with more than one preview, e.g. mode 2, count 3,
        // position 0; the mode methods use it to keep that row undimmed.
        boolean isShownExpandableButton = previewMode > 0 && previewCount > 1 && position == 0;

        // previewMode: 0 = 초기, 1 = 접힘, 2 = 펼침
        switch (previewMode) {
            case 0:
                setPreviewData(episode);
                break;
            case 1:
                // Position 0 in the folded mode becomes a summary row showing the count and a
                // description instead of episode data; the break skips setPreviewData.
                if (position == 0) {
                    previewCountTextView.setVisibility(View.VISIBLE);
                    previewMoreImageView.setVisibility(View.GONE);
                    previewFoldImageView.setVisibility(View.VISIBLE);

                    // E.g. a count of 3 becomes "3" followed by the count suffix string resource.
                    this.previewCount = String.valueOf(previewCount) + getContext().getString(R.string.view_episodeItem_preview_count_text);

                    priceTextView.setVisibility(View.GONE);
                    title = getContext().getString(R.string.view_episodeItem_preview_count_description_text);
                    previewInfoTextView.setVisibility(View.VISIBLE);
                    recommendTextView.setVisibility(View.GONE);
                    homeDivImageView.setVisibility(View.GONE);
                    dateTextView.setVisibility(View.GONE);
                    break;
                }
                // Every other position in this mode is bound as a normal episode.
                setPreviewData(episode);
                break;
            case 2:
                // The expanded header differs from the folded one only in showing
                // previewMoreImageView instead of previewFoldImageView.
                if (position == 0) {
                    previewCountTextView.setVisibility(View.VISIBLE);
                    previewMoreImageView.setVisibility(View.VISIBLE);
                    previewFoldImageView.setVisibility(View.GONE);

                    this.previewCount = String.valueOf(previewCount) + getContext().getString(R.string.view_episodeItem_preview_count_text);

                    priceTextView.setVisibility(View.GONE);
                    title = getContext().getString(R.string.view_episodeItem_preview_count_description_text);
                    previewInfoTextView.setVisibility(View.VISIBLE);
                    recommendTextView.setVisibility(View.GONE);
                    homeDivImageView.setVisibility(View.GONE);
                    dateTextView.setVisibility(View.GONE);
                    break;
                }
                setPreviewData(episode);
                break;
            // Any other mode leaves the text views and staged strings as they were.
            default:
                break;
        }

        // 미리보기 관련 처리 : 미리보기 화에 관련한 예외처리
        // 첫번째 아이템을 대표 미리보기를 표시하기 위함
        if (position == 0 && (previewMode == 1 || previewMode == 2)) {
            thumbnailCoverImageView.setVisibility(View.VISIBLE);
            thumbnailCoverImageViewLayout.setVisibility(View.VISIBLE);
            if (episode.episodeImage != null) {
                ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(episode.episodeImage.url, ThumnailUrlUtils.Size._187x108), thumbnailImageView);
            } else if (episode.thumbnailImage != null) {
                ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(episode.thumbnailImage.url, ThumnailUrlUtils.Size._187x108), thumbnailImageView);
            } else {
                ImageLoader.getInstance().displayImage("", thumbnailImageView);
            }
        } else if (episode.price > 0 && !episode.isPaid && "preview".equals(episode.serviceType)) {
            thumbnailCoverImageView.setVisibility(View.VISIBLE);
            thumbnailCoverImageViewLayout.setVisibility(View.VISIBLE);
            if (episode.episodeImage != null) {
                ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(episode.episodeImage.url, ThumnailUrlUtils.Size._187x108), thumbnailImageView);
            } else if (episode.thumbnailImage != null) {
                ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(episode.thumbnailImage.url, ThumnailUrlUtils.Size._187x108), thumbnailImageView);
            } else {
                ImageLoader.getInstance().displayImage("", thumbnailImageView);
            }
        } else {
            // Regular rows use only thumbnailImage and hide the cover overlay.
            if (episode.thumbnailImage != null) {
                ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(episode.thumbnailImage.url, ThumnailUrlUtils.Size._187x108), thumbnailImageView);
            } else {
                ImageLoader.getInstance().displayImage("", thumbnailImageView);
            }
            thumbnailCoverImageView.setVisibility(View.GONE);
            thumbnailCoverImageViewLayout.setVisibility(View.GONE);
        }

        // Runs last so the staged texts and the history-based colours override the visibility and
        // colour work done above.
        if (settings.usingNightMode().get()) {
            setNightMode(episode, isShownExpandableButton);
        } else {
            setNormaMode(episode, isShownExpandableButton);
        }
    }


    @Click
    protected void shareButtonClicked() {
        // The multi-click guard is applied before forwarding, so a rapid second tap on the button
        // is not handled twice.
        reventMultiClickUtils.apply(shareButton);

        // Without a ViewFragment, which the list fragment's adapter looks up by tag and may get as
        // null, the tap does nothing beyond the guard.
        if (viewFragment != null) {
            viewFragment.shareButtonInHiddenFunctionLayoutClicked();
        }
    }
}
