/*
 * Contract for main adapters: item count, view holder height, loading-view presence.
 */
package net.daum.android.webtoon.ui.main.adapter

interface MainAdapterInterface {

    fun getItemCount(): Int

    fun getViewHolderHeight(): Int

    fun isContainLoadingView(): Boolean
}
