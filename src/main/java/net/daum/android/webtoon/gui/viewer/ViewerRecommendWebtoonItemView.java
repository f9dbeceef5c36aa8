/*
 * Row view for a recommended webtoon that loads its thumbnail through Universal Image Loader and
 * fills in the title, artist pen names and introduction. All binding happens in bind, inside one
 * try block.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.Artist;
import net.daum.android.webtoon.model.Webtoon;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.viewer_recommend_webtoon_item)
public class ViewerRecommendWebtoonItemView extends RelativeLayout {
	
    @ViewById
    protected ImageView adultlImageView;
    @ViewById
    protected ImageView leagueImageView;
    @ViewById
    protected ImageView thumbnailImageView;
    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected TextView artistNameTextView;
    @ViewById
    protected TextView introductionTextView;
	
	public ViewerRecommendWebtoonItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewerRecommendWebtoonItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewerRecommendWebtoonItemView(Context context) {
		super(context);
	}
	
	public void bind(Webtoon webtoon, int position) {
		try {
			// The default drawable shows while loading, for an empty URI and on failure. RGB_565
			// uses 2 bytes per pixel instead of 4. Images are cached in memory and on disk, and
			// EXACTLY_STRETCHED scales them to the target size, enlarging them when needed.
			final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_view_webtoon_default)
				.showImageOnFail(R.drawable.img_view_webtoon_default)
				.showImageOnLoading(R.drawable.img_view_webtoon_default)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.delayBeforeLoading(0)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
			
			ImageLoader.getInstance().displayImage(webtoon.getPcRecommendImage(), thumbnailImageView, options);
			titleTextView.setText(webtoon.title);
			artistNameTextView.setText(Artist.joinArtistsPenName(webtoon.cartoon.artists));
			introductionTextView.setText(webtoon.introduction);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
