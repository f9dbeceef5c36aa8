/*
 * Declares the page-view POST used by ActivityTracker; ActivityTrackerRestClient_ implements it
 * with a Gson converter and the authentication interceptor attached.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;

import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = { GsonHttpMessageConverter.class }
, interceptors = { DaumAuthenticationHttpRequestInterceptor.class })
public interface ActivityTrackerRestClient extends RestClientSupport {

	// Absolute URL with no rootUrl; the {currentUriString} slot is filled from the @Path argument,
	// and the raw body comes back as a String.
	@Post("http://stats.pageview.example/pv/click-tiara.php?service=cartoon&ref=new_click2&loc={currentUriString}")
	public String send(@Path String currentUriString);
	
}
