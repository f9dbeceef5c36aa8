/*
 * String converter fixed to UTF-8 instead of the ISO-8859-1 default of Spring's
 * StringHttpMessageConverter, for reading and writing text bodies.
 */
package net.daum.android.webtoon.dao.convertor;

import java.nio.charset.Charset;

import org.springframework.http.converter.StringHttpMessageConverter;

public class Utf8StringHttpMessageConverter extends StringHttpMessageConverter {

    private static final String ENCODING_UTF_8 = "UTF-8";
    private static final Charset CHARSET_UTF_8 = Charset.forName(ENCODING_UTF_8);

    public Utf8StringHttpMessageConverter() {
        super(CHARSET_UTF_8);
    }

}
