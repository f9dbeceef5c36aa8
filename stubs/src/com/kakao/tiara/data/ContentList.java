/*
 * Stand-in for com.kakao.tiara.data.ContentList (Tiara tracker, not served here).
 */
package com.kakao.tiara.data;

import java.util.ArrayList;
import java.util.List;

public class ContentList<T> {
    private final List<T> contents = new ArrayList<>();

    public void addContent(T content) {
        contents.add(content);
    }
}
