/*
 * Returns the same fragment it was built with on every call.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.manager

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0

class FragmentOwnerProducer(private val fragment: Fragment) : Function0<Fragment> {
  override fun invoke(): Fragment = fragment
}
