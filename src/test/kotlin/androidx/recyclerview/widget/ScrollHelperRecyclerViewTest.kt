/*
 * Verifies that ScrollHelperRecyclerView, when its scroll state turns idle, finds the first
 * visible view holder that implements its ScrollStateListener and passes it the item data. The
 * test lays out thirty 100-pixel items in a 500-pixel viewport scrolled to position 10. It then
 * calls the state change directly instead of scrolling.
 */
package androidx.recyclerview.widget

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScrollHelperRecyclerViewTest {

    @Test
    fun idleListScrolledDownReportsTheFirstVisibleHolderThatListens() {
        val reported = mutableListOf<Any>()
        // Every third item listens; the list is scrolled to item 10, so item 12 is the first one that listens.
        val adapter = object : CustomListAdapter<Int, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
            override fun areContentsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
        }) {
            // View type 1 marks positions 0, 3, 6 and so on, and only that type's holder
            // implements the listener.
            override fun getItemViewType(position: Int) = if (position % 3 == 0) 1 else 0
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100) }
                return if (viewType == 0) object : RecyclerView.ViewHolder(view) {}
                else object : RecyclerView.ViewHolder(view), ScrollHelperRecyclerView.ScrollStateListener {
                    override fun onStateScrolled() {}
                    override fun onVisibleFirstChildAtStateIdle(data: Any, isChildTop: Boolean) { reported += data }
                }
            }
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        val list = ScrollHelperRecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Items are their own positions, so the reported data 12 is both the item and its place in
        // the list.
        adapter.submitList((0 until 30).toList())
        // The jump takes effect at the next layout: positions 10 to 14 fill the 500 pixels, and 12
        // is the first multiple of three among them.
        list.scrollToPosition(10)
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 500)

        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        assertEquals(listOf<Any>(12), reported)
    }
}
