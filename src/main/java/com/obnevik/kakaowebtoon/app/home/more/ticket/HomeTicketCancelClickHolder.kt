/*
 * Callback with one method that receives the purchase id of a cancel click.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

interface HomeTicketCancelClickHolder {
    fun onCancelClick(purchaseId: Int)
}
