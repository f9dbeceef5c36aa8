/*
 * A singleton function that returns ViewModelFactory.getInstance() each time it is invoked.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.manager

import kotlin.jvm.functions.Function0

import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory

object ViewModelFactoryProvider : Function0<ViewModelFactory> {
  override fun invoke(): ViewModelFactory = ViewModelFactory.getInstance()
}
