/*
 * Function object that returns the Fragment passed in as thisViewModel each time it is invoked.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical

import androidx.fragment.app.Fragment

class ViewerVerticalSpecialFragmentProvider(val thisViewModel: Fragment): () -> Fragment {
    override fun invoke(): Fragment {
        return thisViewModel
    }
}
