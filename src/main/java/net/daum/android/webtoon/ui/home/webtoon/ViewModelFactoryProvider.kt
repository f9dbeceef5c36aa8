/*
 * Supplies ViewModelFactory.getInstance() as a no-argument function, calling it again on each
 * invoke.
 */
package net.daum.android.webtoon.ui.home.webtoon

import kotlin.jvm.functions.Function0
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory

object ViewModelFactoryProvider : Function0<ViewModelFactory> {
    override fun invoke(): ViewModelFactory {
        return ViewModelFactory.getInstance()
    }
}
