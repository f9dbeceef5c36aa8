/*
 * Plain enum of webtoon kinds, with no fields or methods.
 */
package net.daum.android.webtoon.framework.constant;

public enum WebtoonType {
    series,
    brand,
    campaign,
    remaster,
    entry_webtoon,
    unknown,
    ;
}
