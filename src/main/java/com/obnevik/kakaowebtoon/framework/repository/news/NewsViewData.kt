package com.obnevik.kakaowebtoon.framework.repository.news

import com.jalvania.model.Item
import kotlinx.serialization.Serializable

/**
 * Sealed, so kotlinx.serialization handles its subclasses polymorphically.
 */
@Serializable
sealed class NewsViewData : Item()
