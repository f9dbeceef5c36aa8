/*
 * Plain enum of login-related states, with no fields or methods.
 */
package net.daum.android.webtoon.framework.constant;

public enum LoginType {
    login,
    adult,
    purchase,
    fail,
    ;
}
