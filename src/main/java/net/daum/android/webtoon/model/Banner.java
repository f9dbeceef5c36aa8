package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 배너(Banner): 작품의 이벤트 배너와 뷰어의 프로모션 배너.
 */
public class Banner implements Serializable {

    private static final long serialVersionUID = -4310528391724018807L;

    /**
     * JSON container of the weekday list banners: channel.item holds the banners.
     */
    public static class TemporaryJsonParsingContainer implements Serializable {
        private static final long serialVersionUID = 5125907301542281147L;
        public TemporaryJsonParsingContainerChannel channel;
    }

    public static class TemporaryJsonParsingContainerChannel implements Serializable {
        private static final long serialVersionUID = -2983451620617260414L;
        public ArrayList<Banner> item;
    }

    public long id;

    public String title;

    /**
     * Address opened when the banner is clicked.
     */
    public String url;

    public Image image;

    /**
     * Colour behind the image, "#RRGGBB" or without the "#".
     */
    public String backgroundColor;
}
