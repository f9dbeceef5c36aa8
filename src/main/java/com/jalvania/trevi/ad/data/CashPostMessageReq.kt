/*
 * Builds the outgoing request for a CashPostMessage under a given message id, as either Success
 * with a status-200 Payload or Fail with an ErrorBody.
 */
package com.jalvania.trevi.ad.data

/** [CashPostMessage]를 요청 페이로드로 변환. */
sealed class CashPostMessageReq {
    data class Payload(
        val status: Int,
        val data: Any?,
    )

    data class ErrorBody(
        val message: String,
    )

    data class Success(
        val messageId: String,
        val payload: Payload,
    ) : CashPostMessageReq()

    data class Fail(
        val messageId: String,
        val error: ErrorBody,
    ) : CashPostMessageReq()

    companion object {
        /**
         * A non-null body always wins, even if errorMessage is also set; errorMessage is read only
         * when body is null.
         */
        fun from(
            messageId: String,
            cashPostMessage: CashPostMessage,
        ): CashPostMessageReq =
            if (cashPostMessage.body != null) {
                Success(
                    messageId = messageId,
                    payload = Payload(status = 200, data = cashPostMessage.body),
                )
            } else {
                Fail(
                    messageId = messageId,
                    error = toErrorBody(cashPostMessage.errorMessage),
                )
            }

        private fun toErrorBody(message: String?): ErrorBody {
            // Null or empty messages become "unknown error"; whitespace-only text passes through
            // unchanged.
            val normalizedMessage = if (message.isNullOrEmpty()) "unknown error" else message
            return ErrorBody(message = normalizedMessage)
        }
    }
}
