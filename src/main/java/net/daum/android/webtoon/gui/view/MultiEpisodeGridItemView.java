/*
 * Fills one grid cell with an Episode's data: the thumbnail, the title, the price, the share
 * count, the date and a "visited" look. bind reads the usingNightMode preference on every call and
 * picks the night or the normal styling. Both paths fill the same text the same way and differ
 * only in colours and drawables. The visited look depends on
 * viewerHistoryService.contains(episode.id). The annotated view, preference and service fields
 * must be filled by the MultiEpisodeGridItemView_ subclass before bind runs. The share button
 * forwards to the fragment only when one was passed in.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.ThumnailUrlUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.multi_episode_grid_item_view)
public class MultiEpisodeGridItemView extends RelativeLayout implements ItemViewBinder<Episode> {
    /**
     * Receives share-button clicks. It is null when the view is built with the one-argument
     * constructor, and shareButtonClicked then does nothing.
     */
    private final MultiEpisodeGridFragment multiEpisodeGridFragment;

    public MultiEpisodeGridItemView(Context context, MultiEpisodeGridFragment multiEpisodeGridFragment) {
        super(context);
        this.multiEpisodeGridFragment = multiEpisodeGridFragment;
    }
    
    public MultiEpisodeGridItemView(Context context) {
        super(context);
        this.multiEpisodeGridFragment = null;
    }

    /**
     * Passed to DateUtils.getFormattedDate as the separator for the date text.
     */
    private static final String DATE_DELIMITER = ".";

    @ViewById
    protected ImageView thumbnailImageView;
    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected TextView dateTextView;
    @ViewById
    protected TextView shareCountTextView;
    @ViewById
    protected TextView priceTextView;
    @ViewById
    protected TextView shareCountTitleTextView;
    @ViewById
    protected ImageView homeDivImageView;
    @ViewById
    protected View shareButton;
    @ViewById
    LinearLayout listItemViewLayout;
    @ViewById
    FrameLayout hiddenFunctionLayout;

    @Pref
    protected GlobalSettings_ settings;
    
    @Bean
    protected ViewerHistorySqliteService viewerHistoryService;

    /**
     * The preference is read again on each bind, so a change to night mode shows once cells are
     * bound again.
     */
    @Override
    public void bind(Episode episode, int position) {
        if (settings.usingNightMode().get()) {
            setNightMode(episode);
        } else {
            setNormaMode(episode);
        }
    }

    /**
     * A null episode leaves every child view as it was, so a reused cell keeps whatever an earlier
     * bind showed.
     */
    private void setNightMode(Episode episode) {
        if (episode != null) {
            if (episode.thumbnailImage != null) {
                ImageLoader.getInstance().displayImage(
                        ThumnailUrlUtils.getThumbnailUrl(episode.thumbnailImage.url, ThumnailUrlUtils.Size._187x108), thumbnailImageView);
            } else {
                // Even without a thumbnail, an empty URI is still handed to the loader for this
                // ImageView, so the view always gets a new display request on each bind.
                ImageLoader.getInstance().displayImage("", thumbnailImageView);
            }
            // The visited branch below always sets the layout background again, so this is only an
            // intermediate value.
            ViewCompatUtils.setBackground(listItemViewLayout, ContextCompat.getDrawable(getContext(), R.drawable.night_bg_toon_list_background));

            titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.night_list_item_view_text_color));

            // The series title and the episode title are joined with one space, for example "Foo"
            // and "Ep 3" give "Foo Ep 3". Without a webtoon, only the episode title is shown.
            String title = null;
            if(episode.webtoon != null) {
                title = episode.webtoon.title + " " + episode.title;
            } else {
                title = episode.title;
            }
            // A price of 0 hides the price view. Any other value, negative included, is shown as
            // its decimal string, for example 300 gives "300".
            if(episode.price != 0) {
                priceTextView.setVisibility(View.VISIBLE);
                priceTextView.setText(String.valueOf(episode.price));
            } else {
                priceTextView.setVisibility(View.GONE);
            }

            // With no vote target the count is cleared rather than set to "0", so a reused cell
            // does not keep an earlier count.
            if (episode.shareVoteTarget != null) {
                shareCountTextView.setText(Integer.toString(episode.shareVoteTarget.voteCount));
            } else {
                shareCountTextView.setText("");
            }

            titleTextView.setText(title);

            // When the date is empty, the date text is cleared.
            if (!episode.dateCreated.equals("")) {
                // dateCreated must not be null, because equals is called on it directly.
                dateTextView.setText(DateUtils.getFormattedDate(episode.dateCreated, DATE_DELIMITER));
            } else {
                dateTextView.setText("");
            }
            
            // Visited and unvisited branches set the same six properties: the background, the
            // title, share-count-title and date colours, the divider image and the thumbnail
            // alpha. This way a reused cell that changes state never keeps styling from its
            // earlier state. A visited thumbnail is drawn at alpha 0.5.
            if(viewerHistoryService.contains(episode.id)) {
                //이동했던 아이템인 경우 회색처리 해준다.
                listItemViewLayout.setBackgroundColor(Color.parseColor("#262626"));
                titleTextView.setTextColor(Color.parseColor("#FF777777"));
                shareCountTitleTextView.setTextColor(Color.parseColor("#FF646464"));
                dateTextView.setTextColor(Color.parseColor("#FF646464"));
                homeDivImageView.setImageResource(R.drawable.night_div_home_selected);
                thumbnailImageView.setAlpha(0.5f);
            } else {
                listItemViewLayout.setBackgroundResource(R.drawable.night_bg_toon_list_background);
                titleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
                shareCountTitleTextView.setTextColor(Color.parseColor("#FFABABAB"));
                dateTextView.setTextColor(Color.parseColor("#FFABABAB"));
                homeDivImageView.setImageResource(R.drawable.night_div_home_normal);
                thumbnailImageView.setAlpha(1.0f);
            }
        }
    }
    
    /**
     * Fills the same content as setNightMode. It sets no background before the visited check, and
     * it never touches the shareCountTitleTextView or dateTextView colours.
     */
    private void setNormaMode(Episode episode) {
        if (episode != null) {
            if (episode.thumbnailImage != null) {
                ImageLoader.getInstance().displayImage(
                        ThumnailUrlUtils.getThumbnailUrl(episode.thumbnailImage.url, ThumnailUrlUtils.Size._187x108), thumbnailImageView);
            } else {
                ImageLoader.getInstance().displayImage("", thumbnailImageView);
            }
            
            String title = null;
            if(episode.webtoon != null) {
                title = episode.webtoon.title + " " + episode.title;
            } else {
                title = episode.title;
            }
            if(episode.price != 0) {
                priceTextView.setVisibility(View.VISIBLE);
                priceTextView.setText(String.valueOf(episode.price));
            } else {
                priceTextView.setVisibility(View.GONE);
            }

            if (episode.shareVoteTarget != null) {
                shareCountTextView.setText(Integer.toString(episode.shareVoteTarget.voteCount));
            } else {
                shareCountTextView.setText("");
            }

            titleTextView.setText(title);

            if (!episode.dateCreated.equals("")) {
                dateTextView.setText(DateUtils.getFormattedDate(episode.dateCreated, DATE_DELIMITER));
            } else {
                dateTextView.setText("");
            }

            // Both branches set the background, the title colour, the divider image and the
            // thumbnail alpha. A visited entry is dimmed to 0.5 alpha.
            if(viewerHistoryService.contains(episode.id)) {
                //이동했던 아이템인 경우 회색처리 해준다.
                listItemViewLayout.setBackgroundColor(Color.parseColor("#FFE7E7E7"));
                titleTextView.setTextColor(Color.parseColor("#FF979797"));
                homeDivImageView.setImageResource(R.drawable.div_home_selected);
                thumbnailImageView.setAlpha(0.5f);
            } else {
                titleTextView.setTextColor(Color.parseColor("#FF343434"));
                listItemViewLayout.setBackgroundResource(R.drawable.bg_toon_list_background);
                homeDivImageView.setImageResource(R.drawable.div_home_normal);
                thumbnailImageView.setAlpha(1.0f);
            }
        }
    }
    
    @Click
    protected void shareButtonClicked() {
        if (this.multiEpisodeGridFragment != null) {
            multiEpisodeGridFragment.shareButtonInHiddenFunctionLayoutClicked();
        }
    }
}
