/*
 * Declares an empty class with no properties, constructor parameters or behavior.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

class HomeCommentApiData
