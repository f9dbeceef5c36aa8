/*
 * Fetches the user's product orders from the remote API and turns each one into a display-ready
 * settlement row. getData passes a successful MyInteractor response through the converter and
 * turns a failure into a WebtoonException error. Conversion reformats the date and amount, maps
 * the status and builds two summary texts from the order's term groups.
 */
package net.daum.android.webtoon.framework.repository.my.settlement

import io.reactivex.Single

import java.text.DecimalFormat

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.MySettlementApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MyInteractor
import net.daum.android.webtoon.framework.util.DateUtils

class MySettlementRemoteDataSource : MySettlementDataSource {

    override fun saveDatas(repoKey: String, datas: List<MySettlementViewData>) {

    }

    override fun removeDatas(repoKey: String) {

    }

    /**
     * page and pageSize are not used, so each call requests the whole order list.
     */
    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Unit): Single<List<MySettlementViewData>> =
            MyInteractor.getInstance().getProductOrderData().flatMap {
                when (it) {
                    is ApiResponse.ApiSuccess -> Single.just(convertApiDataToViewData(it.result))
                    is ApiResponse.ApiFailure -> Single.error(WebtoonException(it.errorMessage))
                }
            }

    /**
     * A null API list yields an empty list, not an error.
     */
    private fun convertApiDataToViewData(apiDatas : ArrayList<MySettlementApiData>?) : List<MySettlementViewData> {
        val mySettlements = mutableListOf<MySettlementViewData>()
        apiDatas?.let {
            // Inside run, format groups digits, so a paymentAmt of 12345 becomes "12,345" where
            // the locale uses commas.
            DecimalFormat("###,###").run {
                apiDatas.map {
                    // The id joins name and order time with an underscore, and a null name appears
                    // as the text "null". The order time is parsed as "yyyy-MM-dd HH:mm:ss" and
                    // shown as "yyyy.MM.dd". Only an exact "service" status maps to Service;
                    // anything else maps to Cancel.
                    MySettlementViewData("${it.name}_${it.dateOrdered}", it.name,
                            DateUtils.printForPattern("yyyy.MM.dd", DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", it.dateOrdered)),
                            format(it.paymentAmt),
                            if ("service" == it.orderStatus) MySettlementViewData.Status.Service else MySettlementViewData.Status.Cancel,
                            convertTermToPastText(it.termGroups),
                            convertTermToFutureText(it.termGroups))
                }.run {
                    mySettlements.addAll(this)
                }
            }
        }

        return mySettlements
    }

    // Text for the first "limited" term group; "없음" when there is none
    private fun convertTermToPastText(termGroups : List<MySettlementApiData.TermGroup>?) : String? {
        // A null group list gives null, while a list with no "limited" group gives "없음".
        termGroups?.let {
            // Groups that are not "limited" are skipped, so only the first "limited" group's
            // amounts are shown.
            val past = StringBuilder()
            for (term in it) {
                if ("limited" != term.type) continue
                term.amtGroups?.let {
                    for (amt in it) {
                        // Each amount adds, for example, amt 100 and amount 2 as "100캐시 X 2개 | ".
                        past.append(amt.amt)
                        past.append("캐시 X ")
                        past.append(amt.amount)
                        past.append("개 | ")
                    }
                }
                if ("limited" == term.type) {
                    // Only a "limited" group gets here, so the first one ends the loop. If
                    // isPastDate reports its end date as past, "사용기한 지남" replaces the date.
                    if (DateUtils.isPastDate(term.endDate)) {
                        past.append("사용기한 지남")
                    } else {
                        past.append(term.endDate)
                        past.append("까지")
                    }
                    return past.toString()
                }
            }

            return "없음"
        }

        return null
    }

    // Text for the first non-"limited" term group; "없음" when there is none
    private fun convertTermToFutureText(termGroups : List<MySettlementApiData.TermGroup>?) : String? {
        // Null term groups give null; when every group is "limited", the text is "없음".
        termGroups?.let {
            // Like the past text, "limited" groups are skipped and do not add amounts.
            val future = StringBuilder()
            for (term in it) {
                if ("limited" == term.type) continue
                term.amtGroups?.let {
                    for (amt in it) {
                        future.append(amt.amt)
                        future.append("캐시 X ")
                        future.append(amt.amount)
                        future.append("개 | ")
                    }
                }
                if ("limited" != term.type) {
                    // The marker end date "무료 전환시까지" is swapped for its own wording. Any other end
                    // date is appended as given, with no past check.
                    if ("무료 전환시까지" == term.endDate) {
                        future.append("무료 전환일까지 대여")
                    } else {
                        future.append(term.endDate)
                    }
                    return future.toString()
                }
            }
            return "없음"
        }

        return null
    }
}
