/*
 * One tile of the related-webtoon row. bind shows the webtoon's app thumbnail at the 336x194 size
 * and its title, and a click asks the owning InfoDialogFragment to open that webtoon and dismiss
 * itself.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.ThumnailUrlUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_info_dialog_fragment_related_webtoon_list_item_view)
public class RelatedWebtoonListItemView extends RelativeLayout {
    @ViewById
    protected ImageView thumbnailImageView;
    
    @ViewById
    protected TextView titleTextView;

    public RelatedWebtoonListItemView(Context context) {
        super(context);
    }
    
    /**
     * Calling bind again replaces the earlier click listener with one for the new webtoon.
     */
    public void bind(final Webtoon webtoon, final InfoDialogFragment infoDialogFragment) {
    	ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(webtoon.getAppThumbnailImageUrl(), ThumnailUrlUtils.Size._336x194), thumbnailImageView);
		titleTextView.setText(webtoon.title);
        this.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
        		// With a null fragment the click does nothing.
        		if(infoDialogFragment != null) {
        			infoDialogFragment.startViewActivityAndDismissSelf(webtoon);
				}
			}
		});
    }
}
