/*
 * Names the two orderings of best replies, each with an index and a request URL. The URL comes
 * from HostEnvironmentUtils, given the current environment type and four per-environment URLs.
 * Enum constants are built once, so the choice is fixed when the class first loads, and later
 * changes to the environment type have no effect on it.
 */
package net.daum.android.webtoon.gui.list;

import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.util.HostEnvironmentUtils;

public enum OrderByForBestReply {
    User(0, HostEnvironmentUtils.getUrlByEnvironmentType(
            WebtoonApplication.envirionmentType,
            "http://m.comics.example/android/comment/v110/best",
            "http://media.comics.example/android/comment/v110/best",
            "http://test.dev.comics.example/android/comment/v110/best",
            "http://dev.comics.example/android/comment/v110/best")
    ),
    Artist(1, HostEnvironmentUtils.getUrlByEnvironmentType(
            WebtoonApplication.envirionmentType,
            "http://m.comics.example/android/comment/v110/artist",
            "http://media.comics.example/android/comment/v110/artist",
            "http://test.dev.comics.example/android/comment/v110/artist",
            "http://dev.comics.example/android/comment/v110/artist")
    );
  private int index;
  private String url;

  public int getIndex() {
    return index;
  }

  public String getUrl() {
    return url;
  }

  private OrderByForBestReply(int index, String url) {
    this.index = index;
    this.url = url;
  }
}
