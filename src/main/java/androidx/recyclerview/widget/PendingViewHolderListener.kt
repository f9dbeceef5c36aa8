/*
 * Callback that exposes a nullable list of pending view holders and clears it.
 */
package androidx.recyclerview.widget

interface PendingViewHolderListener {
    fun getPendingViewHolder(): List<RecyclerView.ViewHolder>?

    fun clearPendingViewHolder()
}
