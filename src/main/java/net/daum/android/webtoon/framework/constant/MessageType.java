/*
 * Plain enum of message kinds, holding no fields or methods.
 */
package net.daum.android.webtoon.framework.constant;

public enum MessageType {
    own,
    another,
    notice,
    first,
    last,
    unknown,
    ;
}
