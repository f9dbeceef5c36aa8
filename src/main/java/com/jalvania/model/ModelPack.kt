/*
 * Pairs a list of items with optional metadata of the matching kind.
 */
package com.jalvania.model

public data class ModelPack<I : Item, M : Meta>(
    val itemList: List<I>,
    val meta: M?
)
