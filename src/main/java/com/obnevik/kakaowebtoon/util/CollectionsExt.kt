/*
 * Counts elements that are instances of klass by building the filtered list and taking its size.
 */
package com.obnevik.kakaowebtoon.util

fun <R> Iterable<*>.countOfFilterIsInstance(klass: Class<R>) = filterIsInstance(klass).size
