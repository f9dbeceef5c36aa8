// Stand-in for the AdFit SDK's native ad model (com.kakao.adfit.ad.NativeAd): the parts of one
// served ad that the ad views bind (texts, images, video, catalog items, landing and info URLs) and
// its events. With no ad network no ad is ever served; VideoSourceFactory reads the few fields the
// views need from an ad's JSON.
package com.kakao.adfit.ad;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.adfit.common.AdMeta;
import com.kakao.adfit.core.AdEvent;
import com.kakao.adfit.core.AdEventConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class NativeAd {

    /** A text of the ad. */
    public static final class TextSource {
        private final String text;

        public TextSource(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /** An image of the ad. */
    public static final class VideoSourceInfo {
        private final String url;

        public VideoSourceInfo(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** The video of the ad, with its poster image. */
    public static final class VideoSource {
        private final String url;
        @Nullable
        private final VideoSourceInfo thumbnail;

        public VideoSource(String url, @Nullable VideoSourceInfo thumbnail) {
            this.url = url;
            this.thumbnail = thumbnail;
        }

        public String getUrl() {
            return url;
        }

        @Nullable
        public VideoSourceInfo getThumbnail() {
            return thumbnail;
        }
    }

    public static final class Data {
        /** One product of a catalog ad. */
        public static final class Content {
            private final String title;
            private final String body;
            private final String price;
            private final String salePrice;
            private final String salePercent;
            @Nullable
            private final VideoSourceInfo image;
            private final String clickUrl;
            private final AdEvent event = new AdEvent();

            public Content(String title, String body, String price, String salePrice, String salePercent,
                           @Nullable VideoSourceInfo image, String clickUrl) {
                this.title = title;
                this.body = body;
                this.price = price;
                this.salePrice = salePrice;
                this.salePercent = salePercent;
                this.image = image;
                this.clickUrl = clickUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getBody() {
                return body;
            }

            public String getPrice() {
                return price;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public String getSalePercent() {
                return salePercent;
            }

            @Nullable
            public VideoSourceInfo getImage() {
                return image;
            }

            public String getClickUrl() {
                return clickUrl;
            }

            public AdEvent getEvent() {
                return event;
            }
        }
    }

    /** The products of a catalog ad and its title. */
    public static final class CatalogSource implements Iterable<Data.Content> {
        private final String title;
        private final List<Data.Content> items;

        public CatalogSource(String title, List<Data.Content> items) {
            this.title = title;
            this.items = items;
        }

        public String getTitle() {
            return title;
        }

        public List<Data.Content> getItems() {
            return items;
        }

        @NonNull
        @Override
        public Iterator<Data.Content> iterator() {
            return items.iterator();
        }
    }

    /** Whether the ad has been shown (impression) or clicked. */
    public static final class Events {
        public static final class Event {
            private boolean triggered;
            private final List<Runnable> callbacks = new ArrayList<>();

            public boolean isTriggered() {
                return triggered;
            }

            public void addCallback(Runnable callback) {
                callbacks.add(callback);
            }

            public void trigger() {
                if (triggered) return;
                triggered = true;
                for (Runnable callback : new ArrayList<>(callbacks)) {
                    callback.run();
                }
            }
        }

        private final Event click = new Event();
        private final Event impression = new Event();

        public Event getClick() {
            return click;
        }

        public Event getImpression() {
            return impression;
        }
    }

    /** The user's feedback on the ad. */
    public static final class EventTracker {
        public static final class BlockEvent {
            private boolean blocked;

            public void handle(@Nullable Object payload) {
                blocked = true;
            }

            public boolean isBlocked() {
                return blocked;
            }
        }

        private final BlockEvent blockEvent = new BlockEvent();

        public BlockEvent getBlockEvent() {
            return blockEvent;
        }
    }

    /** Builds a served ad from its JSON. */
    public static final class VideoSourceFactory {
        private VideoSourceFactory() {
        }

        public static NativeAd create(Context context, String clientId, String adId, int index, JSONObject item,
                                      @Nullable AdMeta meta, @Nullable Bundle adOptions) {
            NativeAd ad = new NativeAd(clientId, index);
            ad.dspId = item.optString("dspId");
            ad.title = text(item, "title");
            ad.body = text(item, "body");
            ad.callToAction = text(item, "callToAction");
            ad.profileName = text(item, "profileName");
            ad.landingUrl = item.optString("landingUrl");
            ad.adInfoUrl = item.optString("adInfoUrl");
            String icon = item.optString("profileIcon");
            ad.profileIcon = new VideoSourceInfo(icon);
            String video = item.optString("video");
            String image = item.optString("image");
            if (!video.isEmpty()) {
                ad.media = new VideoSource(video, image.isEmpty() ? null : new VideoSourceInfo(image));
                ad.mediaType = 2;
            } else if (!image.isEmpty()) {
                ad.media = new VideoSourceInfo(image);
                ad.mediaType = 1;
            }
            JSONArray products = item.optJSONArray("catalog");
            if (products != null) {
                List<Data.Content> contents = new ArrayList<>();
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.optJSONObject(i);
                    if (product == null) continue;
                    String productImage = product.optString("image");
                    contents.add(new Data.Content(product.optString("title"), product.optString("body"), product.optString("price"),
                            product.optString("salePrice"), product.optString("salePercent"),
                            productImage.isEmpty() ? null : new VideoSourceInfo(productImage), product.optString("clickUrl")));
                }
                ad.catalog = new CatalogSource(item.optString("catalogTitle"), contents);
            }
            return ad;
        }

        @Nullable
        private static TextSource text(JSONObject item, String name) {
            String value = item.optString(name);
            return value.isEmpty() ? null : new TextSource(value);
        }
    }

    private final String adUnitId;
    private final int index;
    private String dspId = "";
    private String reviewId = "";
    private String displayUrl = "";
    private List<String> keywords = Collections.emptyList();
    private String feedbackUrl = "";
    private int mediaType = 0;
    @Nullable
    private TextSource title;
    @Nullable
    private TextSource body;
    @Nullable
    private TextSource callToAction;
    @Nullable
    private TextSource profileName;
    private VideoSourceInfo profileIcon = new VideoSourceInfo("");
    private final VideoSourceInfo adInfoIcon = new VideoSourceInfo("");
    private String landingUrl = "";
    private String adInfoUrl = "";
    @Nullable
    private Object media;
    @Nullable
    private CatalogSource catalog;
    private final AdEvent event = new AdEvent();
    private final Events events = new Events();
    private final EventTracker eventTracker = new EventTracker();

    private NativeAd(String adUnitId, int index) {
        this.adUnitId = adUnitId;
        this.index = index;
    }

    public String getName() {
        return "NativeAd(\"" + adUnitId + "\")";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getIndex() {
        return index;
    }

    public String getDspId() {
        return dspId;
    }

    public String getReviewId() {
        return reviewId;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    /** 1 for an image, 2 for a video, 0 for none. */
    public int getMediaType() {
        return mediaType;
    }

    @Nullable
    public List<Data.Content> getCatalogItems() {
        return catalog == null ? null : catalog.getItems();
    }

    @Nullable
    public CatalogSource getCatalog() {
        return catalog;
    }

    @Nullable
    public TextSource getTitle() {
        return title;
    }

    @Nullable
    public TextSource getBody() {
        return body;
    }

    @Nullable
    public TextSource getCallToAction() {
        return callToAction;
    }

    @Nullable
    public TextSource getProfileName() {
        return profileName;
    }

    public VideoSourceInfo getProfileIcon() {
        return profileIcon;
    }

    public boolean getHasAdInfoIcon() {
        return false;
    }

    public VideoSourceInfo getAdInfoIcon() {
        return adInfoIcon;
    }

    public boolean getHasAdInfoUrl() {
        return !adInfoUrl.isEmpty();
    }

    public String getAdInfoUrl() {
        return adInfoUrl;
    }

    /** Where the ad info mark sits on the media (0 the top end). */
    public int getAdInfoPosition() {
        return 0;
    }

    /** A {@link VideoSourceInfo} image, a {@link VideoSource} video, or null. */
    @Nullable
    public Object getMedia() {
        return media;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getAccessibilityDescription() {
        return title == null ? null : title.getText();
    }

    public AdEvent getEvent() {
        return event;
    }

    @Nullable
    public AdEventConfig getEventConfig() {
        return null;
    }

    /** The part of the ad that must be on screen to count as viewable. */
    public float getViewableCondition() {
        return 0.5f;
    }

    public Events getEvents() {
        return events;
    }

    public EventTracker getEventTracker() {
        return eventTracker;
    }
}
