/*
 * Extends GridLayoutManager with a switch that throws away restored scroll state. After the
 * superclass stores the pending saved state, it is cleared when noUseRestore is set, so the next
 * layout ignores the saved position.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet

/**
 * noUseRestore为true时停止恢复
 */
open class RestoreControllGridLayoutManager : GridLayoutManager {

    /**
     * Read on each restore, so it must be set before onRestoreInstanceState runs.
     */
    private var noUseRestore = false

    constructor(context: Context, spanCount: Int) : super(context, spanCount)
    constructor(
        context: Context,
        spanCount: Int,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, spanCount, orientation, reverseLayout)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    fun setNoUseRestore(noUseRestore: Boolean) {
        this.noUseRestore = noUseRestore
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
        if (noUseRestore) {
            // mPendingSavedState is package-private in LinearLayoutManager and is reachable
            // because this class shares its package.
            mPendingSavedState = null
        }
    }
}
