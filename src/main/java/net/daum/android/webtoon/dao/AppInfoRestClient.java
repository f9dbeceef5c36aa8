/*
 * Declares two GETs of static JSON files, the app version and the loading-image info, and parses
 * both into AppInfo.TemporaryJsonParsingContainer; their URLs are absolute, so rootUrl plays no
 * part in them.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.model.AppInfo;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = { GsonHttpMessageConverter.class } , rootUrl = "http://mobile.comics.example")
public interface AppInfoRestClient extends RestClientSupport {

	@Get("http://mobile.comics.example/xml/cartoon/android_version.json")
	public AppInfo.TemporaryJsonParsingContainer findAppVersion();

	@Get("http://mobile.comics.example/xml/cartoon/android_loading_image.json")
	public AppInfo.TemporaryJsonParsingContainer findProgressImageInfo();
	
}
