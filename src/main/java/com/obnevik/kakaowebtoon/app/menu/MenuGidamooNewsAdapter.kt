/*
 * Creates view holders for the Gidamoo news list and its header. It turns the view type into a
 * MenuViewHolderType and hands both kinds of holder the same newsClickHolder. It also keeps a weak
 * reference to the RecyclerView it was built with.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.viewholder.MenuGidamooNewsHeaderViewHolder
import com.obnevik.kakaowebtoon.app.menu.viewholder.MenuGidamooNewsViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewHolderType
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import java.lang.ref.WeakReference

class MenuGidamooNewsAdapter(recyclerView: RecyclerView, private val newsClickHolder: MenuNewsClickHolder) : BaseItemAdapter<MenuViewData>() {
    /**
     * Because the reference is weak, the adapter does not keep the RecyclerView alive, and get()
     * can return null once the view is gone.
     */
    val recyclerViewRef = WeakReference<RecyclerView>(recyclerView)

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // The view type is read as a MenuViewHolderType ordinal, and an out-of-range value fails
        // on the array index.
        return when (MenuViewHolderType.values()[viewType]) {
            MenuViewHolderType.GIDAMOO_NEWS -> {
                MenuGidamooNewsViewHolder(
                    parent,
                    newsClickHolder
                )
            }
            MenuViewHolderType.GIDAMOO_NEWS_HEADER -> {
                MenuGidamooNewsHeaderViewHolder(
                    parent,
                    newsClickHolder
                )
            }
            else -> {
                // Any other valid type, for example a notice or footer type, throws
                // WebtoonException.
                throw WebtoonException()
            }
        }
    }
}
