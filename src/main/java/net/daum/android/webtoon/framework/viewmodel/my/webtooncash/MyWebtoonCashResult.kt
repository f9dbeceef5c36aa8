/*
 * Results that the view model folds into its view state. There is a loading marker, a data list
 * and a failure message, each in a first-load variant and a more-load variant.
 */
package net.daum.android.webtoon.framework.viewmodel.my.webtooncash

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.my.webtooncash.MyWebtoonCashViewData

sealed class MyWebtoonCashResult: MviResult {

    data class DataChanged(val data: List<MyWebtoonCashViewData>?): MyWebtoonCashResult()
    data class DataMoreLoad(val data: List<MyWebtoonCashViewData>?): MyWebtoonCashResult()
    data class DataLoadFailure(val errorMessage: String): MyWebtoonCashResult()
    data class DataMoreLoadFailure(val errorMessage: String): MyWebtoonCashResult()
    object DataLoading: MyWebtoonCashResult()
    object DataMoreLoading: MyWebtoonCashResult()
}
