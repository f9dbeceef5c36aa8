/*
 * Base for objects that turn a stream of MVI actions of type A into results of type R through an
 * RxJava ObservableTransformer; subclasses supply that transformer and a cache-clearing hook.
 */
package net.daum.android.webtoon.framework.viewmodel

import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.mvibase.MviAction
import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.util.schedulers.BaseSchedulerProvider
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

abstract class ActionProcessorHolder<A : MviAction, R : MviResult> {
    /**
     * Read once, when the holder is constructed, from WebtoonScheduler.getInstance() with no
     * argument; being a val, it cannot be swapped later for that holder.
     */
    val schedulerProvider: BaseSchedulerProvider = WebtoonScheduler.getInstance()

    /** actual action processor will be returned  */
    abstract val actionProcessor: ObservableTransformer<A, R>

    abstract fun clearCacheData()
}
