package net.daum.android.webtoon.gui.viewer.imageview;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

/**
 * The viewer's image decoder: Universal Image Loader's own decoder, with the sample size for a
 * scaled decode taken from computeImageSampleSize so that a viewer can choose it (the league
 * viewer always decodes at full size). The default is the loader's own computation.
 */
public class ViewerImageDecoder extends BaseImageDecoder {

    public ViewerImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    /**
     * As the base decoder, except that a scale type that scales to the target size asks
     * computeImageSampleSize.
     */
    @Override
    protected BitmapFactory.Options prepareDecodingOptions(ImageSize imageSize, ImageDecodingInfo decodingInfo) {
        ImageScaleType scaleType = decodingInfo.getImageScaleType();
        int scale;
        if (scaleType == ImageScaleType.NONE) {
            scale = 1;
        } else if (scaleType == ImageScaleType.NONE_SAFE) {
            scale = ImageSizeUtils.computeMinImageSampleSize(imageSize);
        } else {
            boolean powerOf2 = scaleType == ImageScaleType.IN_SAMPLE_POWER_OF_2;
            scale = computeImageSampleSize(imageSize, decodingInfo.getTargetSize(), decodingInfo.getViewScaleType(), powerOf2);
        }

        BitmapFactory.Options decodingOptions = decodingInfo.getDecodingOptions();
        decodingOptions.inSampleSize = scale;
        return decodingOptions;
    }

    protected int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        return ImageSizeUtils.computeImageSampleSize(srcSize, targetSize, viewScaleType, powerOf2Scale);
    }
}
