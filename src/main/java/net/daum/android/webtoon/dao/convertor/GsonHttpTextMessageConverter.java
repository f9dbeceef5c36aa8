/*
 * Gson converter that also accepts text/html, so JSON served under an HTML content type is still
 * parsed, alongside application/json in the default charset.
 */
package net.daum.android.webtoon.dao.convertor;

import java.util.Arrays;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

public class GsonHttpTextMessageConverter extends GsonHttpMessageConverter {

    public GsonHttpTextMessageConverter() {
        super();
        setSupportedMediaTypes(Arrays.asList(new MediaType("application", "json", DEFAULT_CHARSET), MediaType.TEXT_HTML));
    }

}
