/*
 * Wraps a Kotlin lambda as an RxJava Consumer that passes each item on unchanged.
 */
package net.daum.android.webtoon.ui.home.webtoon

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (message: Any) -> Unit) : Consumer<Any> {
    override fun accept(item: Any) = function(item)
}
