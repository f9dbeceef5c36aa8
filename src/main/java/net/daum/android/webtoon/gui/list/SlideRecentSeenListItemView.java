/*
 * Row view for the recent-seen list that fills a thumbnail, a series title and an episode title
 * from one ViewerHistory. bind first sets the enabled state and background by whether the entry's
 * id is 0, then reads either the Episode or the LeaguetoonEpisode, depending on isWebtoonEpisode.
 * A missing image URL falls back to the no-thumbnail drawable and missing text becomes an empty
 * string, so when the source object is present a reused row keeps none of its previous values.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EViewGroup(R.layout.slide_recent_seen_list_item_view)
public class SlideRecentSeenListItemView extends RelativeLayout implements
        ItemViewBinder<ViewerHistory> {
    @ViewById
    protected TextView episodeTextView;
    @DrawableRes
    protected Drawable img_my_toon_nothumb;
    @DrawableRes
    protected Drawable my_sliding_list_empty_selector_background;
    @DrawableRes
    protected Drawable my_sliding_list_selector_background;
    @ViewById
    protected ImageView thumbnailImageView;
    @ViewById
    protected TextView titleTextView;

    public SlideRecentSeenListItemView(final Context context) {
        super(context);
    }

    @Override
    public void bind(final ViewerHistory viewerHistory, final int position) {
        // A null entry returns at once and leaves the row showing whatever it was last bound to.
        if (viewerHistory == null) {
            return;
        }
        // An id of 0 marks a placeholder rather than a real history record: the row is disabled,
        // given the empty background, and its image and both texts are reset.
        if (viewerHistory.id == 0) {
            this.setEnabled(false);
            // 최근본웹툰이 없습니다.
            ViewCompatUtils.setBackground(this,
                    my_sliding_list_empty_selector_background);
            thumbnailImageView.setImageDrawable(img_my_toon_nothumb);
            titleTextView.setText("");
            episodeTextView.setText("");
        } else {
            // Real entries re-enable the row and restore the selector background, which matters
            // when a row last used for the placeholder is reused.
            this.setEnabled(true);
            this.setBackgroundResource(R.drawable.my_sliding_list_selector_background);
        }
        // This check runs after the id test for every entry, including id 0.
        if (viewerHistory.isWebtoonEpisode()) {
            final Episode episode = viewerHistory.episode;
            if (episode != null) {
                // displayImage loads the URL into the view asynchronously; without a URL the
                // default drawable is set directly so a reused row does not show an old image.
                if (episode.thumbnailImage == null
                        || episode.thumbnailImage.url == null) {
                    thumbnailImageView.setImageDrawable(img_my_toon_nothumb);
                } else {
                    ImageLoader.getInstance().displayImage(
                            episode.thumbnailImage.url, thumbnailImageView);
                }

                if (episode.webtoon == null || episode.webtoon.title == null) {
                    titleTextView.setText("");
                } else {
                    titleTextView.setText(episode.webtoon.title);
                }

                if (episode.title == null) {
                    episodeTextView.setText("");
                } else {
                    episodeTextView.setText(episode.title);
                }
            }
        } else {
            // Every entry that is not a webtoon episode takes this branch; if leaguetoonEpisode is
            // null, all three views keep their current contents.
            final LeaguetoonEpisode leaguetoonEpisode = viewerHistory.leaguetoonEpisode;
            if (leaguetoonEpisode != null) {
                if (leaguetoonEpisode.image == null
                        || leaguetoonEpisode.image.url == null) {
                    thumbnailImageView.setImageDrawable(img_my_toon_nothumb);
                } else {
                    ImageLoader.getInstance().displayImage(
                            leaguetoonEpisode.image.url, thumbnailImageView);
                }

                if (leaguetoonEpisode.leaguetoon == null
                        || leaguetoonEpisode.leaguetoon.title == null) {
                    titleTextView.setText("");
                } else {
                    titleTextView.setText(leaguetoonEpisode.leaguetoon.title);
                }

                if (leaguetoonEpisode.title == null) {
                    episodeTextView.setText("");
                } else {
                    episodeTextView.setText(leaguetoonEpisode.title);
                }
            }
        }
    }
}
