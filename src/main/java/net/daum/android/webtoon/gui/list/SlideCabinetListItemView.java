/*
 * Binds a Cabinet entry to a row of the slide list, using its webtoon if present, else its
 * leaguetoon, else an empty placeholder. An id of 0 or a missing entry disables the row and gives
 * it the empty background; otherwise the row is enabled with the normal selector background. Every
 * branch sets the thumbnail, the title, the enabled state and the background, so a reused row
 * shows nothing stale.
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
import net.daum.android.webtoon.model.Cabinet;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EViewGroup(R.layout.slide_cabinet_list_item_view)
public class SlideCabinetListItemView
        extends RelativeLayout
        implements ItemViewBinder<Cabinet> {

    @ViewById
    protected ImageView thumbnailImageView;
    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected TextView episodeTextView;

    @DrawableRes
    protected Drawable my_sliding_list_selector_background;
    @DrawableRes
    protected Drawable my_sliding_list_empty_selector_background;
    @DrawableRes
    protected Drawable img_my_toon_nothumb;

    public SlideCabinetListItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(Cabinet cabinet, int pos) {

        // webtoon wins when both are set, and leaguetoon is only checked when webtoon is null;
        // cabinet itself must not be null.
        if (cabinet.webtoon != null) {
            // An id of 0 is treated like an empty slot: the row is disabled and uses the empty
            // background.
            if (cabinet.webtoon.id == 0) {
                setEnabled(false);
                ViewCompatUtils.setBackground(this, my_sliding_list_empty_selector_background);
            } else {
                ViewCompatUtils.setBackground(this, my_sliding_list_selector_background);
                setEnabled(true);
            }

            // Both the image object and its url are checked; if either is missing, the
            // no-thumbnail drawable is shown.
            if (cabinet.webtoon.appThumbnailImage != null && cabinet.webtoon.appThumbnailImage.url != null) {
                ImageLoader.getInstance().displayImage(cabinet.webtoon.appThumbnailImage.url, thumbnailImageView);
            } else {
                thumbnailImageView.setImageDrawable(img_my_toon_nothumb);
            }

            if (cabinet.webtoon != null && cabinet.webtoon.title != null) {
                titleTextView.setText(cabinet.webtoon.title);
            } else {
                // Cleared explicitly so a reused row does not keep the previous title.
                titleTextView.setText("");
            }
        } else if (cabinet.leaguetoon != null) {
            if (cabinet.leaguetoon.id == 0) {
                setEnabled(false);
                ViewCompatUtils.setBackground(this, my_sliding_list_empty_selector_background);
            } else {
                ViewCompatUtils.setBackground(this, my_sliding_list_selector_background);
                setEnabled(true);
            }

            // Same fallback as for webtoon, using the leaguetoon's image field.
            if (cabinet.leaguetoon.image != null && cabinet.leaguetoon.image.url != null) {
                ImageLoader.getInstance().displayImage(cabinet.leaguetoon.image.url, thumbnailImageView);
            } else {
                thumbnailImageView.setImageDrawable(img_my_toon_nothumb);
            }

            if (cabinet.leaguetoon != null && cabinet.leaguetoon.title != null) {
                titleTextView.setText(cabinet.leaguetoon.title);
            } else {
                titleTextView.setText("");
            }
        } else {
            // With neither entry the row shows the placeholder thumbnail, an empty title and the
            // empty background, and is disabled.
            thumbnailImageView.setImageDrawable(img_my_toon_nothumb);
            titleTextView.setText("");
            setEnabled(false);
            ViewCompatUtils.setBackground(this, my_sliding_list_empty_selector_background);
        }
    }
}
