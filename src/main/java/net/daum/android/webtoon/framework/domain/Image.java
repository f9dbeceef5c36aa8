/*
 * Describes one image or video attachment: its URL, pixel size, content type, media type and a few
 * extra strings. Helper methods derive a thumbnail URL, a video id and an embeddable player URL
 * from url. Every helper reads url directly, so it must be set before they are called. The same
 * fields are written to and read from a Parcel in a fixed order, and convertToViewData copies url,
 * width, height and contentType into an ImageViewData.
 */
package net.daum.android.webtoon.framework.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import net.daum.android.webtoon.framework.constant.MediaType;
import net.daum.android.webtoon.framework.repository.ImageViewData;
import net.daum.android.webtoon.util.ThumnailUrlUtils;

@Deprecated
public class Image implements Parcelable {

    public static final String VIDEO_ID_DELIMITER = "vid=";

    /**
     * 미디어 타입별 기본 제공되는 이미지의 url.
     */
    public static final String URL_FORMAT_BY_MEDIA_TYPE = "http://t1.daumcdn.net/tvpot/thumb/%s/thumb.png";

    private static final String URL_PATTERN_ATTACH = "/attach/";
    private static final String URL_PATTERN_IMAGE = "/image/";

    /**
     * url must be non-null, because String.replace is called on it.
     */
    public String getThumbnailUrl(ThumnailUrlUtils.Size size) {
        return getThumbnailUrl(url, size);
    }

    /**
     * Rewrites every "/attach/" segment to "/image/", so a path ending "/attach/x.jpg" becomes
     * ".../image/x.jpg". The result is then handed to ThumnailUrlUtils with the requested size.
     */
    private static String getThumbnailUrl(String imageUrl, ThumnailUrlUtils.Size size) {
        String replacedImageUrl = imageUrl.replace(URL_PATTERN_ATTACH, URL_PATTERN_IMAGE);
        return replacedImageUrl != null ? ThumnailUrlUtils.getThumbnailUrl(replacedImageUrl, size) : replacedImageUrl;
    }

    /**
     * Substring test over the whole url, not only its host part. A null url throws
     * NullPointerException.
     */
    public boolean isKakaoTvUrl() {
        if (url.contains("tv.kakao.com"))
            return true;

        return false;
    }

    /**
     * Takes the text after the first "vid=" up to the next "&", so "...?vid=abc&t=1" gives "abc".
     * If "vid=" is absent, split returns a single element, index 1 throws, and the result is an
     * empty string.
     */
    public String getVideoId() {
        String videoId;

        try {
            String[] temp = url.split(VIDEO_ID_DELIMITER, 2)[1].split("&");
            videoId = temp[0];
        } catch (ArrayIndexOutOfBoundsException e) {
            videoId = "";
        }

        return videoId;
    }

    /**
     * URLs matched by isKakaoTvUrl get the fixed query appended unchanged. Others get a player URL
     * built around getVideoId, whose id part is empty when url has no "vid=" parameter.
     */
    public String getVideoUrl() {
        if (isKakaoTvUrl())
            return url + "?service=daum_webtoon&section=app_android&fs=0";

        String videoUrl = "http://tv.kakao.com/embed/player/cliplink/" +
                getVideoId() +
                "@my?service=daum_webtoon&section=app_android&fs=0";
        return videoUrl;
    }

    public ImageViewData convertToViewData(){
        return new ImageViewData(url, width, height, contentType);
    }

    private String contentType;
    private int height;
    private String link;
    private MediaType mediaType;
    private int size;
    private String time;
    private String url;
    private int width;

    public String getContentType() {
        return contentType;
    }

    public int getHeight() {
        return height;
    }

    public String getLink() {
        return link;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public int getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "Image{" +
                "contentType='" + contentType + '\'' +
                ", height=" + height +
                ", link='" + link + '\'' +
                ", mediaType=" + mediaType +
                ", size=" + size +
                ", time='" + time + '\'' +
                ", url='" + url + '\'' +
                ", width=" + width +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: contentType, height, link, mediaType as a Serializable, size, time, url, width.
        // The Parcel constructor reads them back in exactly this order.
        dest.writeString(this.contentType);
        dest.writeInt(this.height);
        dest.writeString(this.link);
        dest.writeSerializable(this.mediaType);
        dest.writeInt(this.size);
        dest.writeString(this.time);
        dest.writeString(this.url);
        dest.writeInt(this.width);
    }

    public Image() {
    }

    protected Image(Parcel in) {
        this.contentType = in.readString();
        this.height = in.readInt();
        this.link = in.readString();
        // A null mediaType is written as a null Serializable, so the field stays null here instead
        // of being cast.
        Serializable tmpMediaType = in.readSerializable();
        if(tmpMediaType != null){
            this.mediaType = (MediaType) tmpMediaType;
        }
        this.size = in.readInt();
        this.time = in.readString();
        this.url = in.readString();
        this.width = in.readInt();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

}
