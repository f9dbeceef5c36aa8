/*
 * An image view that sizes its height from its drawable. On tablets or in landscape it uses
 * FIT_CENTER and a height of either the drawable's intrinsic height or twice that. Otherwise it
 * uses FIT_XY with a height that keeps the drawable's aspect ratio across the given width. The
 * scale type is set once after inflation, but onMeasure checks the device state again on each
 * pass.
 */
package net.daum.android.webtoon.ui.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import net.daum.android.webtoon.framework.util.DeviceInfo;

public class AdImageView extends AppCompatImageView {

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if(isScaleTypeFitCenter(getContext())) {
            setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable d = getDrawable();
        // With no drawable there is no aspect ratio to follow, so the default measuring is used.
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The fit-center check is evaluated again on every measure.
        final boolean fitCenter = isScaleTypeFitCenter(getContext());
        // The width is taken from the spec size whatever its mode, so the view fills the offered
        // width.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height;
        if (fitCenter) {
            // If the layout width is more than 2.2 times the image's original width, the height becomes 2 times the original height.
            final float adTextureBoundary = 2.2F;
            // Example: width 1000 and intrinsic width 400 give 400*2.2 = 880, and 1000 > 880, so
            // the height is twice the intrinsic height.
            height = width > d.getIntrinsicWidth()*adTextureBoundary ? d.getIntrinsicHeight()*2 : d.getIntrinsicHeight();
        } else {
            // Example: width 1080 with a 720x200 drawable gives ceil(1080*200/720) = 300.
            height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d
                .getIntrinsicWidth());
        }
        setMeasuredDimension(width, height);
    }

    private boolean isScaleTypeFitCenter(Context context) {
        return DeviceInfo.isTablet(context) || DeviceInfo.isLandscape(context);
    }
}
