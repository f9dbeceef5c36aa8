/*
 * Renders one episode cell of a three-column leaguetoon episode grid. bind fills the thumbnail,
 * title and creation date, colors the cell for night or day mode, marks episodes found in the
 * viewer history, and draws border lines only on the first row and first column. The fields are
 * filled from outside: the service and preferences by the generated subclass's init_, and the
 * views by its onViewChanged after inflation. So bind may only be called on an instance built
 * through that subclass.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.layout.PreventMultiTouchRelativeLayout;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.ThumnailUrlUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.view_leaguetoon_episode_grid_item_view)
public class LeaguetoonEpisodeGridItemView extends PreventMultiTouchRelativeLayout {

    private static final Logger logger = LoggerFactory.getLogger(LeaguetoonEpisodeGridItemView.class);

    /**
     * Consulted in bind to decide whether this episode has been viewed before, which switches the
     * history mask on or off.
     */
    @Bean
    protected ViewerHistorySqliteService viewerHistoryService;
    
    /**
     * Read anew on every bind, so a change to night mode shows the next time a cell is bound.
     */
    @Pref
    protected GlobalSettings_ settings;
    
    /**
     * These view fields stay null until the layout is inflated and the generated subclass assigns
     * them by id.
     */
    @ViewById
    protected RelativeLayout viewHistoryMaskLayout, episodeInfoLayout;
    @ViewById
    protected LinearLayout episodeItemView;
    @ViewById
    protected ImageView episodeImageView;
    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected TextView dateTextView;
    @ViewById
    protected View leftLineView, topLineView;

    public LeaguetoonEpisodeGridItemView(Context context) {
        super(context);
    }

    public LeaguetoonEpisodeGridItemView(Context context, AttributeSet att) {
        super(context, att);
    }

    public LeaguetoonEpisodeGridItemView(Context context, AttributeSet att, int defStyle) {
        super(context, att, defStyle);
    }

    /**
     * positionValue is the cell's zero-based index in the grid and only decides which border lines
     * are drawn.
     */
    public void bind(LeaguetoonEpisode leaguetoonEpisode, int positionValue) {
        if (leaguetoonEpisode.image != null) {
            ImageLoader.getInstance().displayImage(
                    ThumnailUrlUtils.getThumbnailUrl(leaguetoonEpisode.image.url, ThumnailUrlUtils.Size._237x137),
                    episodeImageView);
        } else {
            ImageLoader.getInstance().displayImage(
                    "",
                    episodeImageView);
        }

        titleTextView.setText(leaguetoonEpisode.title);
        if (settings.usingNightMode().get()) {
            episodeItemView.setBackgroundColor(Color.parseColor("#FF222222"));
            titleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            episodeItemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            titleTextView.setTextColor(Color.parseColor("#FF1E1E1E"));
        }

        dateTextView.setText(DateUtils.getFormattedEpisodeCreateDate(leaguetoonEpisode.dateCreated));
        // Both branches set the info layout's background and the mask's visibility, so rebinding a
        // cell to another episode keeps nothing from the previous one. The mask's own color is set
        // only when it is shown.
        if (viewerHistoryService.containsWithContentType(leaguetoonEpisode.id, ContentType.leaguetoonEpisode)) {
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

        // Indices 0 to 2 form the top row of a three-column grid, so only they draw a top border.
        if (positionValue == 0 || positionValue == 1 || positionValue == 2) {
            topLineView.setVisibility(View.VISIBLE);
        } else {
            topLineView.setVisibility(View.GONE);
        }

        // An index divisible by 3 starts a row, so it draws the left border. For example, index 3
        // gets a left line, while index 4 (4 % 3 = 1) gets none.
        if (positionValue == 0 || positionValue % 3 == 0) {
            leftLineView.setVisibility(View.VISIBLE);
        } else {
            leftLineView.setVisibility(View.GONE);
        }
    }

}
