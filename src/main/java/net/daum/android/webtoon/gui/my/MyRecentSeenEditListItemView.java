/*
 * Shows one entry of the editable recently-viewed list as a thumbnail, a series title and an
 * episode title, with a delete button. bind fills the views from a ViewerHistory, applying night
 * colours first and then taking either the webtoon branch or the leaguetoon branch. The accepted
 * history is kept in currentViewerHistory. deleteButtonClicked removes that history through the
 * history service, shows a toast and broadcasts a refresh action. The subclass injects the views,
 * resources and services into the fields before bind can run.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.my_recent_seen_edit_list_item_view)
public class MyRecentSeenEditListItemView extends RelativeLayout implements ItemViewBinder<ViewerHistory> {

    @Pref
    protected GlobalSettings_ settings;

    @Bean
    protected PreventMultiClickUtils reventMultiClickUtils;

    @Bean
    protected ViewerHistorySqliteService viewerHistoryService;

    /**
     * Hosting activity, used for the toasts and the refresh broadcast. The constructor's cast
     * means the context must be a MyActivity.
     */
    private final MyActivity activity;

    @ViewById
    protected RelativeLayout myListItemViewLayout;

    @ViewById
    protected Button deleteButton;

    @ViewById
    protected ImageView thumbnailImageView;

    @ViewById
    protected TextView titleTextView;

    @ViewById
    protected TextView episodeTextView;

    /**
     * History last accepted by bind, and the one deleteButtonClicked removes. It stays null until
     * bind is given a usable history.
     */
    private ViewerHistory currentViewerHistory;

    @DrawableRes
    protected Drawable my_sliding_list_empty_selector_background;

    @DrawableRes
    protected Drawable my_sliding_list_selector_background;

    @DrawableRes
    protected Drawable img_my_toon_nothumb;

    @DrawableRes
    protected Drawable night_bg_toon_list_background;

    @ColorRes
    protected int night_list_item_view_text_color;

    public MyRecentSeenEditListItemView(Context context) {
        super(context);
        activity = (MyActivity) context;
    }

    /**
     * Only the inner layout background and the title colour change; the episode text keeps the
     * colour from the layout.
     */
    private void setNightMode() {
        ViewCompatUtils.setBackground(myListItemViewLayout, night_bg_toon_list_background);
        titleTextView.setTextColor(night_list_item_view_text_color);
    }

    @Override
    public void bind(ViewerHistory viewerHistory, int index) {
        // Night styling is applied before any validity check, so it takes effect even on rows that
        // return early below.
        if (settings.usingNightMode().get()) {
            setNightMode();
        }

        if (viewerHistory == null) {
            return;
        }

        // An entry needs at least one episode object to be shown. Otherwise nothing is stored or
        // drawn.
        if (viewerHistory.episode == null && viewerHistory.leaguetoonEpisode == null) {
            return;
        }

        currentViewerHistory = viewerHistory;

        // isWebtoonEpisode chooses the branch. A webtoon entry whose episode is null sets no views
        // at all, even though it passed the check above.
        if (viewerHistory.isWebtoonEpisode()) {
            if (viewerHistory.episode != null) {
                // 회차 id가 0인 경우 비활성화
                if (viewerHistory.episode.id == 0) {
                    // Disabled rows get the empty selector background. For example, episode id 0
                    // gives setEnabled(false), and any other id re-enables the row, which matters
                    // when the view is reused for another entry.
                    setEnabled(false);
                    ViewCompatUtils.setBackground(this, my_sliding_list_empty_selector_background);
                } else {
                    setEnabled(true);
                    ViewCompatUtils.setBackground(this, my_sliding_list_selector_background);
                }

                if (viewerHistory.episode.thumbnailImage != null && viewerHistory.episode.thumbnailImage.url != null) {
                    // The shared ImageLoader fetches the url asynchronously. Otherwise the
                    // placeholder replaces whatever image a reused view held.
                    ImageLoader.getInstance().displayImage(viewerHistory.episode.thumbnailImage.url, thumbnailImageView);
                } else {
                    thumbnailImageView.setImageDrawable(img_my_toon_nothumb);
                }

                if (viewerHistory.episode.webtoon != null && viewerHistory.episode.webtoon.title != null) {
                    titleTextView.setText(viewerHistory.episode.webtoon.title);
                } else {
                    // Empty strings are set rather than skipped, so a reused row never shows the
                    // previous entry's titles.
                    titleTextView.setText("");
                }

                if (viewerHistory.episode.title != null) {
                    episodeTextView.setText(viewerHistory.episode.title);
                } else {
                    episodeTextView.setText("");
                }

            }
        } else {
            // The leaguetoon branch leaves the enabled state and the background as they were.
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

    @Click
    public void deleteButtonClicked(){
        // The button is handed to reventMultiClickUtils before the delete runs.
        reventMultiClickUtils.apply(deleteButton);
        // remove reports success as a boolean. The success toast and the refresh broadcast happen
        // only when it returns true.
        if(viewerHistoryService.remove(currentViewerHistory)) {
            CustomToastUtils.showAtBottom(activity, getContext().getString(R.string.my_recentSeenWebtoon_delete_success_message));
            Intent intent = new Intent();
            // The custom action is broadcast through the activity, so a receiver registered for
            // this exact string can reload the list. The string must match that receiver's filter
            // character for character.
            intent.setAction("net.daum.adnroid.webtoon.recent_seen.edit.refresh");
            activity.sendBroadcast(intent);
        } else {
            CustomToastUtils.showAtBottom(activity, getContext().getString(R.string.my_recentSeenWebtoon_delete_fail_message));
        }
    }
}
