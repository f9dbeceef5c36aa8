/*
 * Empty marker interface that intent types can implement.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel

interface ViewIntent
