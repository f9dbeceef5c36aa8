/*
 * Bundles what a payment flow needs into a Parcelable so it can pass between Android components:
 * gift-cash availability, the products to buy, the referring page and the webtoon. Two factory
 * functions build it, one from a list of home episodes and one from a single viewer purchase. The
 * first* properties read only the head of the product list and fall back to 0 or an empty string.
 */
package net.daum.android.webtoon.framework.repository.payment

import android.os.Parcel
import android.os.Parcelable
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerViewState

class PaymentExtra(
    var availableGiftCash: Boolean = false,
    var productList: ArrayList<PaymentProduct>? = null,
    var referencePageName: ReferencePage = ReferencePage.REFER_HOME,
    var webtoonId: Long = 0,
    var webtoonTitle: String? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts and corrupts every later field.
     */
    constructor(parcel: Parcel) : this() {
        availableGiftCash = parcel.readByte() != 0.toByte()
        productList = parcel.createTypedArrayList(PaymentProduct)
        // The page enum travels as a Serializable, so this cast relies on writeToParcel having
        // written a ReferencePage at this position.
        referencePageName = parcel.readSerializable() as ReferencePage
        webtoonId = parcel.readLong()
        webtoonTitle = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (availableGiftCash) 1 else 0)
        parcel.writeTypedList(productList)
        parcel.writeSerializable(referencePageName)
        parcel.writeLong(webtoonId)
        parcel.writeString(webtoonTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Collects each product's id, narrowed to Int, in list order; a null productList yields an
     * empty list rather than null.
     */
    fun getProductIds(): ArrayList<Int> {
        val productIds = ArrayList<Int>()

        productList?.let {
            it.forEach { productIds.add((it.productId).toInt()) }
        }

        return productIds
    }

    /**
     * Looks only at the first product: a null or empty list gives 0, and products with ids 7 and 9
     * give 7.
     */
    val firstProductId: Long
        get() = productList?.getOrNull(0)?.productId ?: 0

    val firstEpisodeId: Long
        get() = productList?.getOrNull(0)?.episodeId ?: 0

    val firstProductName: String
        get() = productList?.getOrNull(0)?.productName ?: ""

    val firstEpisodeTitle: String
        get() = productList?.getOrNull(0)?.episodeTitle ?: ""

    companion object CREATOR : Parcelable.Creator<PaymentExtra> {
        override fun createFromParcel(parcel: Parcel): PaymentExtra {
            return PaymentExtra(parcel)
        }

        override fun newArray(size: Int): Array<PaymentExtra?> {
            return arrayOfNulls(size)
        }

        /**
         * Turns episodes into products and skips any episode whose productInfo is null, so three
         * episodes with one missing productInfo give a two-item list; a null product name becomes
         * an empty string.
         */
        fun createPaymentExtra(availableGiftCash: Boolean,
                               referencePageName: ReferencePage = ReferencePage.REFER_HOME,
                               webtoonId: Long,
                               webtoonTitle: String,
                               episodeList: List<HomeWebtoonViewData.HomeEpisodeInfo>): PaymentExtra {
            val productList = ArrayList<PaymentProduct>()
            episodeList.forEach {
                it.productInfo?.let { productInfo ->
                    productList.add(PaymentProduct(it.episodeId,
                        it.title,
                        productInfo.productId.toLong(),
                        productInfo.name ?: "",
                        productInfo.isPreviewType,
                        productInfo.price))
                }
            }
            return PaymentExtra(availableGiftCash, productList, referencePageName, webtoonId, webtoonTitle)
        }

        /**
         * Wraps one purchase as a single-product list and takes gift-cash availability from the
         * purchase's event-cash flag.
         */
        fun createPaymentExtra(referencePageName: ReferencePage, purchaseInfo: ViewerManagerViewState.PurchaseInfo): PaymentExtra {
            val productList = ArrayList<PaymentProduct>()
            productList.add(PaymentProduct(purchaseInfo.episodeId,
                purchaseInfo.episodeTitle,
                purchaseInfo.productId,
                purchaseInfo.productName ?: "",
                purchaseInfo.isPreviewType,
                purchaseInfo.productPrice))
            return PaymentExtra(purchaseInfo.isAvailableEventCash, productList, referencePageName, purchaseInfo.webtoonId, purchaseInfo.webtoonTitle)
        }
    }
}
