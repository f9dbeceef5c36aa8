/*
 * Makes Spring's string converter use UTF-8 as its default charset by passing it to the superclass
 * constructor, for bodies that declare no charset.
 */
package net.daum.android.webtoon.dao;

import java.nio.charset.Charset;

import org.springframework.http.converter.StringHttpMessageConverter;

/**
 * HTTP response header Charset을 UTF-8로 지정해주기 위한 클래스.
 */
public class Utf8StringHttpMessageConverter extends StringHttpMessageConverter {
    private static final String ENCODING_UTF_8 = "UTF-8";
    private static final Charset CHARSET_UTF_8 = Charset.forName(ENCODING_UTF_8);

    public Utf8StringHttpMessageConverter() {
        super(CHARSET_UTF_8);
    }
}
