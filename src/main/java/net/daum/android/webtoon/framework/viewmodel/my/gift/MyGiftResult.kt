/*
 * Lists the outcomes of loading gifts, which MyGiftViewModel folds into view state; the More
 * variants belong to paging, the rest to the first load.
 */
package net.daum.android.webtoon.framework.viewmodel.my.gift

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.my.gift.MyGiftViewData

sealed class MyGiftResult : MviResult {

    data class DataLoadFailure(val errorMessage: String) : MyGiftResult()

    object DataLoading : MyGiftResult()

    data class DataChanged(val data: List<MyGiftViewData>?) : MyGiftResult()

    object DataMoreLoading : MyGiftResult()

    data class DataMoreLoadFailure(val errorMessage: String) : MyGiftResult()

    data class DataMoreLoad(val data: List<MyGiftViewData>?) : MyGiftResult()

}
