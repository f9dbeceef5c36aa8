/*
 * Base class for items shown on screen; subclasses must override equals and provide a data-source
 * key.
 */
package net.daum.android.webtoon.framework.repository

abstract class ViewData {
    var isHeaderData = false

    override fun equals(other: Any?): Boolean {
        throw RuntimeException("You must override equals()")
    }

    abstract val dataSourceKey: String
}
