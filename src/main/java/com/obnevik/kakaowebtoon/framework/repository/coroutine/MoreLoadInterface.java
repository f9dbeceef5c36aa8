/*
 * Declares no members, so it only serves as a type tag.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine;

public interface MoreLoadInterface {
}
