package androidx.recyclerview.widget

/**
 * The list adapter of the app's lists: a [ListAdapter] whose items can be read from outside
 * ([getItem] is public, for the scroll helpers), and whose list can also be replaced without
 * diffing or animation ([submitListControl]).
 */
abstract class CustomListAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(diffCallback) {

    public override fun getItem(position: Int): T = super.getItem(position)

    /**
     * Replaces the list. With [fromUiPerformance] the new list is put in place at once, with no
     * diff and no item animation (the whole list is rebound); otherwise it is diffed like
     * [submitList].
     */
    open fun submitListControl(data: List<T>?, fromUiPerformance: Boolean) {
        if (!fromUiPerformance) {
            submitList(data)
            return
        }
        // Clearing first makes the differ take the new list synchronously instead of diffing it,
        // and a data-set change makes the list skip the insert animations.
        submitList(null)
        submitList(data)
        notifyDataSetChanged()
    }
}
