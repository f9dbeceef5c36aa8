/*
 * One tile of the related-leaguetoon row. bind shows the leaguetoon's thumbnail at the 336x194
 * size and its title, and sets a click listener that asks the owning LeaguetoonInfoDialogFragment
 * to open that leaguetoon and dismiss itself.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.util.ThumnailUrlUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_leaguetoon_info_dialog_fragment_related_leaguetoon_list_item_view)
public class RelatedLeaguetoonListItemView extends RelativeLayout {
    @ViewById
    protected ImageView thumbnailImageView;
    
    @ViewById
    protected TextView titleTextView;

    public RelatedLeaguetoonListItemView(Context context) {
        super(context);
    }
    
    /**
     * Calling bind again on the same tile replaces the earlier click listener with one for the new
     * leaguetoon.
     */
    public void bind(final Leaguetoon leaguetoon, final LeaguetoonInfoDialogFragment leaguetoonInfoDialogFragment) {
    	ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(leaguetoon.image.url, ThumnailUrlUtils.Size._336x194), thumbnailImageView);
		titleTextView.setText(leaguetoon.title);
        this.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// A null fragment leaves the tile clickable but doing nothing.
				if(leaguetoonInfoDialogFragment != null) {
        		leaguetoonInfoDialogFragment.startViewActivityAndDismissSelf(leaguetoon);
				}
			}
		});
    }
}
