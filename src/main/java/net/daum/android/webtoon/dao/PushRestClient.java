/*
 * Declares two ways to change a device's push settings. The v114 path takes a single on/off value.
 * The v120 path takes separate cabinet, recommend and night values plus the app version. The @Rest
 * settings give the root URL, Gson converter and the logging and authentication interceptors that
 * PushRestClient_ sets up.
 */
package net.daum.android.webtoon.dao;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.Push;

import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(
        rootUrl = "http://mobile.comics.example/data/android",
        converters = GsonHttpMessageConverter.class,
        interceptors = {LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class})
public interface PushRestClient extends RestClientSupport {
    // The older single-switch form. Java selects this overload by its two String arguments.
    @Post("/v114/push_on_off?token={deviceToken}&on_off={onOff}")
    Model<Push> modifyOnOffStatus(@Path String deviceToken, @Path String onOff);

    // Each of the five arguments fills the query placeholder of the same name.
    @Post("/push/v120/push_on_off?token={deviceToken}&cabinet_push_on_off={cabinetPushOnOff}&recommend_push_on_off={recommendPushOnOff}&night_push_on_off={nightPushOnOff}&app_version={appVersion}")
    Model<Push> modifyOnOffStatus(@Path String deviceToken, @Path String cabinetPushOnOff, @Path String recommendPushOnOff, @Path String nightPushOnOff,
            @Path String appVersion);
}
