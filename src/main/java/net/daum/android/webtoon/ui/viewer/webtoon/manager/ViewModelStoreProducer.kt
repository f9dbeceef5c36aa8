/*
 * Calls ownerProducer on every invoke and returns that owner's viewModelStore. A
 * FragmentOwnerProducer fits here, because a Fragment is a ViewModelStoreOwner.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.manager

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.functions.Function0

class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
