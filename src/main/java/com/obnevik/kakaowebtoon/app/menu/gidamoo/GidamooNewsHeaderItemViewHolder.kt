/*
 * Holds a header row of the list and adds no behaviour beyond what BaseItemViewHolder provides.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import android.view.View
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsListViewData

class GidamooNewsHeaderItemViewHolder (itemView: View) : BaseItemViewHolder<GidamooNewsListViewData>(itemView)
