/*
 * Declares one GET of the weekday-list banner JSON, parsed into
 * Banner.TemporaryJsonParsingContainer and routed through LoggingRequestInterceptor; the URL is
 * absolute, so rootUrl is not applied to it.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.model.Banner;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = { GsonHttpMessageConverter.class }
, interceptors = { LoggingRequestInterceptor.class }
, rootUrl = "http://mobile.comics.example")
public interface BannerRestClient extends RestClientSupport {

	@Get("http://mobile.comics.example/xml/cartoon/android_weekdaylist_banner.json")
	public Banner.TemporaryJsonParsingContainer findWeekdayListBanners();
	
}
