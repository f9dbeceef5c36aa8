/*
 * Declares one GET that loads the webtoon shop listing as JSON, and names the Gson converter and
 * the logging interceptor for the implementing client.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.model.WebtoonShop;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://m.webtoon.daum.net", converters={GsonHttpMessageConverter.class}, interceptors={LoggingRequestInterceptor.class})
public interface WebtoonShopRestClient extends RestClientSupport
{
	// The implementing client's findShop requests this absolute address unchanged.
	@Get("http://webtoon.daum.net/xml/cartoon/webtoon_shop.json")
	public WebtoonShop.WebtoonShopJsonParsingContainer findShop();

}
