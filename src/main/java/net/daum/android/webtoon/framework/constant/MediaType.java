/*
 * Plain enum of media kinds, declaring no fields or methods.
 */
package net.daum.android.webtoon.framework.constant;

public enum MediaType {
    image, gif, movie, sound, unknown,
    ;
}
