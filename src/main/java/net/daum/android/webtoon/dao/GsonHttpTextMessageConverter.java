package net.daum.android.webtoon.dao;

import java.util.Arrays;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * {@link org.springframework.http.converter.json.GsonHttpMessageConverter GsonHttpMessageConverter}을 상속받아 media type을 <b>text/html</b> 타입까지 추가로 지원한다.<br>
 * <ul>
 * 	<li>application/json</li>
 * 	<li>text/html</li>
 * </ul>
 * @see net.daum.android.webtoon.dao.net.daum.android.webtoon.model
 */
public class GsonHttpTextMessageConverter extends GsonHttpMessageConverter {

    /**
     * Replaces the default media types, so only application/json with the default charset and
     * text/html are handled through Gson.
     */
    public GsonHttpTextMessageConverter() {
        setSupportedMediaTypes(Arrays.asList(new MediaType("application", "json", DEFAULT_CHARSET), MediaType.TEXT_HTML));
    }
}
