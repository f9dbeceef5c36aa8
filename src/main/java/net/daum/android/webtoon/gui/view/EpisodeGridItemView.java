/*
 * Renders one episode cell of a three-column grid: bind() takes an Episode plus its grid position
 * and mode flags, loads a thumbnail through the shared ImageLoader, and turns overlays on or off
 * (link, preview, selection, dimming, purchase badges, viewed tint). The choices follow a fixed
 * order of tests: whether the episode is a link, then its service type and price, then purchasing
 * mode, then whether the viewer history contains its id. Every color follows the night-mode
 * preference, which is read again at each use. setChecked() flips only the selection and preview
 * masks, and bind() also uses it on priced episodes.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.layout.PreventMultiTouchRelativeLayout;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.ThumnailUrlUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.view_episode_grid_item_view)
public class EpisodeGridItemView extends PreventMultiTouchRelativeLayout {
    private static final Logger logger = LoggerFactory.getLogger(EpisodeGridItemView.class);

    /**
     * Preference holder; its usingNightMode() flag picks every background, mask and text color set
     * in bind().
     */
    @Pref
    protected GlobalSettings_ settings;

    /**
     * Child views from the layout. They stay null until the layout is inflated and looked up, so
     * bind() and setChecked() must not run before that.
     */
    @ViewById
    protected ImageView episodeImageView;
    @ViewById
    protected RelativeLayout episodeItemView, selectedMaskLayout, previewMaskLayout, viewHistoryMaskLayout;
    @ViewById
    protected RelativeLayout episodeInfoLayout, orderedImageLayout, payFinishedImageLayout, linkMaskLayout;
    @ViewById
    protected TextView titleTextView, dateTextView, priceTextView;
    @ViewById
    protected View leftLineView, topLineView;

    /**
     * Keeps track of which episodes were viewed; bind() calls contains(episode.id) to decide on
     * the viewed tint, except in purchasing mode.
     */
    @Bean
    protected ViewerHistorySqliteService viewerHistoryService;

    /**
     * Translucent cover that dims a cell in purchasing mode. Its color is set again before each
     * time it is shown, because night and day modes need opposite tints.
     */
    @ViewById
    protected View disableMaskView;


    public EpisodeGridItemView(Context context) {
        super(context);
    }

    public EpisodeGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets every overlay for one episode. position is the cell index in three columns, checked is
     * honored only for unpaid priced episodes, and isIntervalWebtoon only matters for priced pay
     * episodes. A null episode leaves the view unchanged. Each branch sets the shared overlays
     * explicitly, so binding the same view again with another episode does not inherit
     * visibilities from the first.
     */
    public void bind(Episode episode, int position, boolean checked, boolean isPurchasingMode, boolean isIntervalWebtoon) {
        if (episode == null)
            return;

        // Link cells show only the thumbnail and a fixed label in the price field: no date,
        // history tint or selection.
        if (episode.isEpisodeLink) {
            if (episode.thumbnailImage != null) {
                ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(episode.thumbnailImage.url, ThumnailUrlUtils.Size._237x137), episodeImageView);
            } else {
                ImageLoader.getInstance().displayImage("", episodeImageView);
            }

            if (isPurchasingMode) {
                if (settings.usingNightMode().get()) {
                    // #AARRGGBB format: alpha 0xCC is 204 of 255, about 80% opacity, so the cell
                    // stays faintly visible under black in night mode or white in day mode.
                    disableMaskView.setBackgroundColor(Color.parseColor("#CC000000"));
                } else {
                    disableMaskView.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
                }
                orderedImageLayout.setVisibility(View.GONE);
                payFinishedImageLayout.setVisibility(View.GONE);
                linkMaskLayout.setVisibility(View.GONE);

                disableMaskView.setVisibility(View.VISIBLE);
            } else {
                linkMaskLayout.setVisibility(View.VISIBLE);
                disableMaskView.setVisibility(View.GONE);
            }


            // These hides run in both branches. In either mode no purchase badge, history tint or
            // preview mask is left from an earlier bind. The selection mask uses INVISIBLE, so it
            // keeps its space.
            orderedImageLayout.setVisibility(View.GONE);
            payFinishedImageLayout.setVisibility(View.GONE);
            viewHistoryMaskLayout.setVisibility(View.GONE);
            previewMaskLayout.setVisibility(View.GONE);
            selectedMaskLayout.setVisibility(View.INVISIBLE);
            dateTextView.setVisibility(View.GONE);

            priceTextView.setText("무료회차 바로보기>");
            priceTextView.setVisibility(View.VISIBLE);

        } else {
            dateTextView.setVisibility(View.VISIBLE);
            linkMaskLayout.setVisibility(View.GONE);

            // Non-link cells choose their image and date text by serviceType: preview, a priced
            // pay episode of an interval webtoon, or anything else.
            if ("preview".equals(episode.serviceType)) {
                // An unpaid preview shows the episode image instead of the thumbnail, under the
                // preview mask. Once paid, it switches to the thumbnail and drops the mask.
                if (!episode.isPaid) {
                    // 프리뷰 회차인데 구매를 안한 경우 //
                    if (episode.episodeImage != null) {
                        ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(episode.episodeImage.url, ThumnailUrlUtils.Size._237x137), episodeImageView);
                    } else {
                        ImageLoader.getInstance().displayImage("", episodeImageView);
                    }
                    if (previewMaskLayout != null) {
                        previewMaskLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    // 프리뷰 회차인데 구매를 한 경우 //
                    if (episode.thumbnailImage != null) {
                        ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(episode.thumbnailImage.url, ThumnailUrlUtils.Size._237x137), episodeImageView);
                    } else {
                        ImageLoader.getInstance().displayImage("", episodeImageView);
                    }
                    if (previewMaskLayout != null) {
                        previewMaskLayout.setVisibility(View.GONE);
                    }

                }

                // With a preview end date, the text shows the time left until that end as days or
                // minutes; otherwise it shows the creation date. A parse failure is only logged
                // and leaves whatever text the view held before.
                try {
                    if (!TextUtils.isEmpty(episode.previewEndDate)) {
                        dateTextView.setText(DateUtils.getLeftDayOrMinutePreviewFormatted(DateUtils.getMillSec(episode.previewEndDate)));
                    } else {
                        dateTextView.setText(DateUtils.getFormattedEpisodeCreateDate(episode.dateCreated));
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            } else {
                // Follows the same date rule as previews but never shows the preview mask. The
                // price must be above zero, so a free pay episode falls through to the plain
                // branch below.
                if ("pay".equals(episode.serviceType) && isIntervalWebtoon && episode.price > 0) {

                    if (episode.thumbnailImage != null) {
                        ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(episode.thumbnailImage.url, ThumnailUrlUtils.Size._237x137), episodeImageView);
                    } else {
                        ImageLoader.getInstance().displayImage("", episodeImageView);
                    }

                    if (previewMaskLayout != null) {
                        previewMaskLayout.setVisibility(View.GONE);
                    }

                    try {
                        if (!TextUtils.isEmpty(episode.previewEndDate)) {
                            dateTextView.setText(DateUtils.getLeftDayOrMinutePreviewFormatted(DateUtils.getMillSec(episode.previewEndDate)));
                        } else {
                            dateTextView.setText(DateUtils.getFormattedEpisodeCreateDate(episode.dateCreated));
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }

                } else {
                    if (episode.thumbnailImage != null) {
                        ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(episode.thumbnailImage.url, ThumnailUrlUtils.Size._237x137), episodeImageView);
                    } else {
                        ImageLoader.getInstance().displayImage("", episodeImageView);
                    }
                    if (previewMaskLayout != null) {
                        previewMaskLayout.setVisibility(View.GONE);
                    }

                    try {
                        // The plain branch shows only the creation date and skips it when empty,
                        // so an empty date keeps the previous text.
                        if (!TextUtils.isEmpty(episode.dateCreated)) {
                            dateTextView.setText(DateUtils.getFormattedEpisodeCreateDate(episode.dateCreated));
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }
                }
            }


            // Any nonzero price, negative included, counts as priced here, unlike the price > 0
            // test above.
            if (episode.price != 0) {
                // Already bought: selection is forced off and the price is hidden. In purchasing
                // mode the cell is also dimmed and marked with the ordered badge.
                if (episode.isPaid) {
                    setChecked(false, episode);
                    orderedImageLayout.setVisibility(View.GONE);
                    payFinishedImageLayout.setVisibility(View.GONE);
                    disableMaskView.setVisibility(View.GONE);
                    priceTextView.setVisibility(View.GONE);

                    if (isPurchasingMode) {
                        if (settings.usingNightMode().get()) {
                            disableMaskView.setBackgroundColor(Color.parseColor("#CC000000"));
                        } else {
                            disableMaskView.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
                        }
                        disableMaskView.setVisibility(View.VISIBLE);
                        orderedImageLayout.setVisibility(View.VISIBLE);
                        payFinishedImageLayout.setVisibility(View.GONE);
                    }
                } else {
                    priceTextView.setVisibility(View.VISIBLE);

                    orderedImageLayout.setVisibility(View.GONE);
                    // setChecked() runs after the preview mask was set above. A checked unpaid
                    // preview therefore ends with that mask hidden and the selection mask shown.
                    setChecked(checked, episode);
                    // Example: a price of 300 gives "₩300". The number is turned into a string
                    // first, so the locale does not change its digits.
                    priceTextView.setText(String.format(Locale.KOREAN, "₩%s", String.valueOf(episode.price)));
                    if (isPurchasingMode && "pay_finished".equals(episode.serviceType)) { // 구입자라면 결제 완료된 웹툰은 비활성화 시킴.
                        payFinishedImageLayout.setVisibility(View.VISIBLE);
                        disableMaskView.setVisibility(View.VISIBLE);
                        if (settings.usingNightMode().get()) {
                            disableMaskView.setBackgroundColor(Color.parseColor("#CC000000"));
                        } else {
                            disableMaskView.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
                        }
                    } else {
                        payFinishedImageLayout.setVisibility(View.GONE);
                        disableMaskView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Free episodes are never selected. In purchasing mode they are dimmed with no
                // badge; otherwise they stay undimmed.
                setChecked(false, episode);
                priceTextView.setVisibility(View.GONE);
                if (isPurchasingMode) {
                    if (settings.usingNightMode().get()) {
                        disableMaskView.setBackgroundColor(Color.parseColor("#CC000000"));
                    } else {
                        disableMaskView.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
                    }
                    orderedImageLayout.setVisibility(View.GONE);
                    payFinishedImageLayout.setVisibility(View.GONE);
                    disableMaskView.setVisibility(View.VISIBLE);
                } else {
                    disableMaskView.setVisibility(View.GONE);
                }
            }

            if (isPurchasingMode) { // 구매 모드에선 조회 여부를 표시하는 마스크는 제외한다.
                if (settings.usingNightMode().get()) {
                    episodeInfoLayout.setBackgroundColor(Color.parseColor("#FF222222"));
                } else {
                    episodeInfoLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                }
                viewHistoryMaskLayout.setVisibility(View.GONE);
            } else {
                // A viewed episode gets a translucent tint (alpha 0x99, 153 of 255, about 60%) and
                // a matching info background. An unviewed one gets the plain background.
                if (viewerHistoryService.contains(episode.id)) {
                    if (settings.usingNightMode().get()) {
                        viewHistoryMaskLayout.setBackgroundColor(Color.parseColor("#99555555"));
                        episodeInfoLayout.setBackgroundColor(Color.parseColor("#FF222222"));
                    } else {
                        viewHistoryMaskLayout.setBackgroundColor(Color.parseColor("#99F0F0F0"));
                        episodeInfoLayout.setBackgroundColor(Color.parseColor("#FFF0F0F0"));
                    }
                    viewHistoryMaskLayout.setVisibility(View.VISIBLE);
                } else {
                    if (settings.usingNightMode().get()) {
                        episodeInfoLayout.setBackgroundColor(Color.parseColor("#FF222222"));
                    } else {
                        episodeInfoLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    }
                    viewHistoryMaskLayout.setVisibility(View.GONE);
                }
            }
        }

        // The title, grid borders and base colors below apply to every episode, links included.
        if (titleTextView != null) {
            titleTextView.setText(episode.title);
        }
        // Top border only on the first row of three cells: positions 0, 1 and 2.
        if (position == 0 || position == 1 || position == 2) {
            topLineView.setVisibility(View.VISIBLE);
        } else {
            topLineView.setVisibility(View.GONE);
        }

        // Left border on the first column: positions 0, 3, 6 and so on. Position 4 gets neither
        // border. The position == 0 test is already covered by the modulo.
        if (position == 0 || (position % 3) == 0) {
            leftLineView.setVisibility(View.VISIBLE);
        } else {
            leftLineView.setVisibility(View.GONE);
        }

        // Night mode gives a dark cell with a white title; day mode gives a white cell with a
        // near-black title.
        if (settings.usingNightMode().get()) {
            episodeItemView.setBackgroundColor(Color.parseColor("#FF222222"));
            titleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            episodeItemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            titleTextView.setTextColor(Color.parseColor("#FF1E1E1E"));
        }
    }


    /**
     * Shows or hides the selection mask and keeps the preview mask opposite to it. Checking hides
     * the preview mask (INVISIBLE) for any preview. Unchecking brings it back only for unpaid
     * previews, so a paid preview never regains it. episode must be non-null, since its fields are
     * read without a check.
     */
    public void setChecked(boolean checked, Episode episode) {
        if (checked) {
            if ("preview".equals(episode.serviceType)) {
                previewMaskLayout.setVisibility(View.INVISIBLE);
            }
            selectedMaskLayout.setVisibility(View.VISIBLE);
        } else {
            if ("preview".equals(episode.serviceType) && !episode.isPaid) {
                previewMaskLayout.setVisibility(View.VISIBLE);
            }
            selectedMaskLayout.setVisibility(View.INVISIBLE);
        }
    }

}
