/*
 * Turns off downsampling for leaguetoon images: computeImageSampleSize returns 1 for any source
 * size, target size or scale type, so every image is decoded at full resolution.
 */
package net.daum.android.webtoon.gui.viewer.imageview;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public class LeaguetoonViewerImageDecoder extends ViewerImageDecoder {

    public LeaguetoonViewerImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }
    
    @Override
    protected int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        return 1;
    }

}
