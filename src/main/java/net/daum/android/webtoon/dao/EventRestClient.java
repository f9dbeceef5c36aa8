/*
 * Declares four GET calls, each returning a container type that Gson fills from a JSON document.
 * Every path is a full URL, so the declared rootUrl does not change where these requests go.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.model.Event;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Only Gson is registered and no interceptors are declared, unlike the coupon and league clients.
 */
@Rest(converters = {
    GsonHttpMessageConverter.class
}, rootUrl = "http://m.webtoon.daum.net")
public interface EventRestClient
    extends RestClientSupport
{

    // The other three methods follow the same pattern: a fixed absolute URL and a non-generic
    // container type.
    @Get("http://m.webtoon.daum.net/xml/cartoon/android_event_117.json")
    public Event.TemporaryJsonParsingContainer findEvent();

    @Get("http://m.webtoon.daum.net/xml/cartoon/android_banner.json")
    public Event.EventBannerJsonParsingContainer findLeftBanners();

    @Get("http://m.webtoon.daum.net/xml/cartoon/settlement_mobile_banner.json")
    public Event.SettlementBannerJsonParsingContainer findSettlementBanners();

    @Get("http://m.webtoon.daum.net/xml/cartoon/android_viewer_banner.json")
    public Event.ViewerBannerJsonParsingContainer findViewerBanners();

}
