/*
 * Read-only row of the recently viewed list. bind fills the thumbnail, series title and episode
 * title from a ViewerHistory, choosing between the webtoon and the leaguetoon episode by
 * isWebtoonEpisode. The fragment's adapter builds these rows through the subclass, which injects
 * the preference, drawables, colour and child views before bind runs. Unlike the edit row, this
 * view keeps no bound entry and has no delete action or enabled-state handling.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.my_recent_seen_list_item_view)
public class MyRecentSeenListItemView extends RelativeLayout implements ItemViewBinder<ViewerHistory> {

    @Pref
    protected GlobalSettings_ settings;

    @ViewById
    protected RelativeLayout myListItemViewLayout;

    @ViewById
    protected ImageView thumbnailImageView;

    @ViewById
    protected TextView titleTextView;

    @ViewById
    protected TextView episodeTextView;

    @DrawableRes
    protected Drawable img_my_toon_nothumb;

    @DrawableRes
    protected Drawable night_bg_toon_list_background;

    @ColorRes
    protected int night_list_item_view_text_color;

    public MyRecentSeenListItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(ViewerHistory viewerHistory, int index) {
        // Night mode changes only the inner layout background and the title colour.
        if (settings.usingNightMode().get()) {
            ViewCompatUtils.setBackground(myListItemViewLayout, night_bg_toon_list_background);
            titleTextView.setTextColor(night_list_item_view_text_color);
        }

        // The history itself must be non-null here. Only the chosen episode object is
        // null-checked, and a null one leaves every view untouched.
        if (viewerHistory.isWebtoonEpisode()) {
            if (viewerHistory.episode != null) {
                // A missing image or url falls back to the placeholder drawable, so reused rows
                // don't show another entry's thumbnail. The loader fetches the url asynchronously.
                if (viewerHistory.episode.thumbnailImage != null && viewerHistory.episode.thumbnailImage.url != null) {
                    ImageLoader.getInstance().displayImage(viewerHistory.episode.thumbnailImage.url, thumbnailImageView);
                } else {
                    thumbnailImageView.setImageDrawable(img_my_toon_nothumb);
                }

                if (viewerHistory.episode.webtoon != null && viewerHistory.episode.webtoon.title != null) {
                    titleTextView.setText(viewerHistory.episode.webtoon.title);
                } else {
                    // Blank text is set so a reused view doesn't keep the previous row's text.
                    titleTextView.setText("");
                }

                if (viewerHistory.episode.title != null) {
                    episodeTextView.setText(viewerHistory.episode.title);
                } else {
                    episodeTextView.setText("");
                }
            }
        } else {
            // Leaguetoon entries take their picture from image rather than thumbnailImage, and
            // their series title from leaguetoon.
            if (viewerHistory.leaguetoonEpisode != null) {
                if (viewerHistory.leaguetoonEpisode.image != null && viewerHistory.leaguetoonEpisode.image.url != null) {
                    ImageLoader.getInstance().displayImage(viewerHistory.leaguetoonEpisode.image.url, thumbnailImageView);
                } else {
                    thumbnailImageView.setImageDrawable(img_my_toon_nothumb);
                }

                if (viewerHistory.leaguetoonEpisode.leaguetoon != null && viewerHistory.leaguetoonEpisode.leaguetoon.title != null) {
                    titleTextView.setText(viewerHistory.leaguetoonEpisode.leaguetoon.title);
                } else {
                    titleTextView.setText("");
                }

                if (viewerHistory.leaguetoonEpisode.title != null) {
                    episodeTextView.setText(viewerHistory.leaguetoonEpisode.title);
                } else {
                    episodeTextView.setText("");
                }
            }
        }
    }
}
